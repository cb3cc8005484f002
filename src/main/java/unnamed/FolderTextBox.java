package unnamed;

/**
 * Scan dialog line: the label and the folder being scanned, read again twice a second until
 * getListenerList().addListener(this) stops it.
 */
class FolderTextBox extends GuideItem {
    private final String label;

    FolderTextBox(DownloadManager downloadManager, String label) {
        super(label);
        this.label = label;
        setEditable(false);
        setAnimationInterval(500);
    }

    /**
     * Read on every tick; subclasses override it to show another value.
     */
    String value() {
        return DownloadManager.currentPath;
    }

    public void paintContent(StringUtil g) {
        ScreenForm form = getComponentForm();
        // Registers on each paint until still is set; after that it is not registered again.
        if (form != null && !still)
            form.registerAnimated(this);
        super.paintContent(g);
    }

    public boolean tick() {
        String text = label + value();
        // False when the box is stilled or nothing changed; true only after the text is set.
        if (still || text.equals(getText()))
            return false;
        setText(text);
        return true;
    }
}
