package unnamed;

/**
 * Player time: the elapsed time of the song, once a second while it plays; it also moves the
 * player's progress bar.
 */
final class SeekBar extends LabelItem {
    private final MusicPlayer player;

    SeekBar(MusicPlayer player) {
        super("00:00");
        this.player = player;
        setAnimationInterval(1000);
    }

    public void paintContent(StringUtil g) {
        // Registers on paint because it needs its form first; a repeated registration is ignored.
        ScreenForm form = getComponentForm();
        if (form != null)
            form.registerAnimated(this);
        super.paintContent(g);
    }

    public boolean tick() {
        if (!player.isPlaying())
            return false;
        if (player.estimatedDuration > 0)
            player.progressBar.setProgress((byte) (player.mediaTime * 100 / player.estimatedDuration));
        String text = MusicPlayer.formatTime(player.mediaTime, false);
        if (text.equals(getText()))
            return false;
        setText(text);
        return true;
    }
}
