package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Player tool bar button named with its action id; its clicks go to the player.
 */
final class IconButtonListener extends Button implements ActionListener {
    private final MusicPlayer player;

    IconButtonListener(MusicPlayer player, String label, Icon icon, int id) {
        super(label, icon);
        this.player = player;
        // The name holds the id as text, e.g. "5".
        setName(String.valueOf(id));
        addListener(this);
    }

    public void onEvent(Event event) {
        // Clicks reach the player's handler unchanged.
        player.onEvent(event);
    }

    /** Up and down on the player open the volume overlay (its keys -1 / -2 then set the level). */
    public void onKeyDown(int keyCode) {
        // Compares raw key codes, not game actions; every other key goes to the button.
        if (keyCode == -1 || keyCode == -2)
            player.showVolumeScreen();
        else
            super.onKeyDown(keyCode);
    }

    protected boolean keepsFocus(int gameAction) {
        // UP and DOWN keep focus here; onKeyDown uses those keys for the volume overlay.
        return gameAction == Canvas.UP || gameAction == Canvas.DOWN;
    }
}
