package unnamed;

/**
 * Player tool bar button named with its action id; its clicks go to the player.
 */
final class IconButtonListener extends Button implements ActionListener {
    private final MusicPlayer player;

    IconButtonListener(MusicPlayer player, String label, Icon icon, int id) {
        super(label, icon);
        this.player = player;
        setName(String.valueOf(id));
        addListener(this);
    }

    public void onEvent(Event event) {
        player.onEvent(event);
    }
}
