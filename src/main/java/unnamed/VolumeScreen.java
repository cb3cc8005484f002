/*
 * Modal volume popup showing MusicPlayer.volume on a bar. Key codes -1 and -2 raise or lower it by
 * 10 within 0 to 100 and apply it to the player. Each tick counts down, so the popup closes itself
 * after seven ticks without a key.
 */
package unnamed;

public final class VolumeScreen extends Dialog {
    private ToggleButton volumeBar;
    /**
     * Ticks left before the popup closes; every volume key resets it to 7.
     */
    private int hideCountdown;
    private final MusicPlayer musicPlayer;

    public final void registerListener() {
        this.getComponentForm().registerAnimated(this);
    }

    public VolumeScreen(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
        this.volumeBar = new ToggleButton(AppState.getInstance().icons[28], AppState.getInstance().icons[29], false);
        this.hideCountdown = 7;
        this.setModal(true);
        this.setAnimationInterval(1000);
        this.setLayout(new BorderLayout(2));
        LabelItem labelItem = new LabelItem("Âm lượng");
        labelItem.setAlignment(4);
        labelItem.getStyle().setFgColor(14658791);
        labelItem.getStyle().setBorder(ColorFactory.createCompound(null, ColorFactory.createLine(1, 14658791), null, null));
        this.add(labelItem);
        this.setScrollable(false);
        this.setModal(true);
        this.getContentPane().getStyle().setGradientStartColor(8658311);
        this.getContentPane().getStyle().setGradientEndColor(5118804);
        this.getContentPane().getStyle().setBackgroundType((byte) 6);
        this.add(this.volumeBar);
        // The volume stays within 0 to 100, so the byte cast keeps its value.
        this.volumeBar.setProgress((byte) MusicPlayer.volume);
        this.registerListener();
    }

    public final boolean tick() {
        --this.hideCountdown;
        if (this.hideCountdown <= 0) {
            // Disposes the overlay and clears it and the volumeShown flag on the player screen.
            this.musicPlayer.overlay.dispose();
            this.musicPlayer.overlay = null;
            this.musicPlayer.volumeShown = false;
            int i = 0;
            // Only logs the names of the player's controls; nothing is changed in this loop.
            while (i < MusicPlayer.getControls(this.musicPlayer).getComponentCount()) {
                Logger.debug(new StringBuffer().append("mToolbar.getComponentAt(i) = ").append(MusicPlayer.getControls(this.musicPlayer).getComponentAt(i).getName()).toString());
                ++i;
            }
            return true;
        }
        return true;
    }

    public final void handleKeyEvent(int keyCode) {
        // The parent handles the key first, then the volume is adjusted.
        super.handleKeyEvent(keyCode);
        switch (keyCode) {
            case -2: {
                this.hideCountdown = 7;
                // Clamped at the bottom: from 5, one step gives -5, stored as 0.
                if ((MusicPlayer.volume -= 10) <= 0) {
                    MusicPlayer.volume = 0;
                }
                this.volumeBar.setProgress((byte) MusicPlayer.volume);
                MusicPlayer.setVolume(MusicPlayer.getPlayer(this.musicPlayer), MusicPlayer.volume);
                break;
            }
            case -1: {
                this.hideCountdown = 7;
                // Clamped at the top: from 95, one step gives 105, stored as 100.
                if ((MusicPlayer.volume += 10) >= 100) {
                    MusicPlayer.volume = 100;
                }
                this.volumeBar.setProgress((byte) MusicPlayer.volume);
                MusicPlayer.setVolume(MusicPlayer.getPlayer(this.musicPlayer), MusicPlayer.volume);
            }
        }
    }
}
