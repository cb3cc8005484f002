/*
 * Progress panel for a song download or copy, refreshed by tick once it is registered for
 * animation with its form. Each tick rebuilds its children: an unsupported-song notice in the
 * message field, a waiting text while the downloader reports no content length yet, or the file
 * name with a "KB / KB" text and a percentage pushed into the manager's progress bar. It also
 * writes the manager's status bar text and shows or hides that bar, repainting the manager's
 * dialog when its visibility changes.
 */
package unnamed;

final class CopyProgressView extends ItemContainer {
    private LabelItem titleLabel;
    private LabelItem statusLabel;
    private GuideItem messageField;
    /**
     * Chooses the copy wording for the status bar and for the waiting text shown before any length
     * is known.
     */
    private boolean copying;
    private long availableKb;
    private long totalKb;
    private double totalKbValue;
    private double availableKbValue;
    private double percent;
    private final DownloadManager controller;

    public CopyProgressView(DownloadManager downloadManager, boolean copying) {
        this.controller = downloadManager;
        this.titleLabel = new LabelItem(" ");
        this.statusLabel = new LabelItem(" ");
        this.messageField = new GuideItem(" ");
        this.copying = copying;
        this.setLayout(new BorderLayout(2));
        this.getStyle().setBgTransparency(0);
        this.getSelectedStyle().setBgTransparency(0);
        this.getSelectedStyle().setBorder(ColorFactory.createEmpty());
        this.setAnimationInterval(1000);
        this.titleLabel.setAlignment(4);
        this.statusLabel.setAlignment(4);
        this.messageField.getStyle().setBgTransparency(0);
        this.messageField.getSelectedStyle().setBgTransparency(0);
        this.messageField.setEditable(false);
        this.messageField.setGrowByContent(true);
        this.messageField.getSelectedStyle().setBorder(ColorFactory.createEmpty());
        this.messageField.getStyle().setBorder(ColorFactory.createEmpty());
        this.messageField.setAlignment(4);
        this.messageField.getStyle().setFgColor(16777215);
        this.messageField.setTopMargin(50);
        this.messageField.setBottomMargin(50);
        this.statusLabel.setTopMargin(50);
        this.statusLabel.setBottomMargin(50);
        // The status label is not added here; tick adds it on the normal path.
        this.add(this.messageField);
        this.add(this.titleLabel);
    }

    public final void registerListener() {
        this.getComponentForm().registerAnimated(this);
    }

    public final void paintContent(StringUtil g) {
        // Registration needs getComponentForm, so it is done here at paint time rather than in the
        // constructor.
        this.registerListener();
        super.paintContent(g);
    }

    public final boolean tick() {
        // Nothing changes until the player is initialized; tick returns true either way.
        if (MusicPlayer.initialized) {
            if (this.controller.unsupportedSong) {
                this.controller.statusBar.setText(" Đang chuyển bài");
                // Larger margins for the notice; the normal path below puts them back to 50.
                this.messageField.setTopMargin(130);
                this.messageField.setBottomMargin(130);
                this.removeAll();
                this.repaint();
                this.messageField.setText(new StringBuffer().append("Bài hát \"").append(FileStorage.decodeText(this.controller.fileName)).append("\" không được hỗ trợ tải về.").toString());
                this.add(this.messageField);
                // Visibility is only touched when it differs, so the dialog is repainted once per
                // change rather than on every tick.
                if (this.controller.percentBar.isVisible()) {
                    this.controller.percentBar.setVisible(false);
                    Logger.log("Dis Visible");
                    this.controller.dialog.repaint();
                }
                return true;
            }
            this.messageField.setTopMargin(50);
            this.messageField.setBottomMargin(50);
            // All children are removed and re-added on each tick, so the layout always matches the
            // branch taken.
            this.removeAll();
            this.repaint();
            this.add(this.titleLabel);
            this.add(this.statusLabel);
            if (this.copying) {
                this.controller.statusBar.setText(" Đang sao chép");
                this.titleLabel.setText(FileStorage.decodeText(this.controller.fileName));
                this.statusLabel.setText("Vui lòng đợi ...");
            } else {
                this.controller.statusBar.setText(" Đang tải về");
            }
            // A zero content length means no size is known yet: the copy wording or a connecting
            // message is shown and the bar is left as it is.
            if (Downloader.getInstance().contentLength == 0L) {
                if (this.copying) {
                    this.titleLabel.setText(FileStorage.decodeText(this.controller.fileName));
                    this.statusLabel.setText("Vui lòng đợi ...");
                    return true;
                }
                this.statusLabel.setText("Đang kết nối ...");
                return true;
            }
            if (!this.controller.percentBar.isVisible()) {
                this.controller.percentBar.setVisible(true);
                Logger.log("En Visible");
                this.controller.dialog.repaint();
            }
            this.titleLabel.setText(FileStorage.decodeText(this.controller.fileName));
            this.availableKb = MusicPlayer.getInstance().getDuration() / 1024L;
            this.totalKb = Downloader.getInstance().contentLength / 1024L;
            this.totalKbValue = Double.longBitsToDouble(this.totalKb);
            this.availableKbValue = Double.longBitsToDouble(this.availableKb);
            this.percent = this.availableKbValue / this.totalKbValue * 100.0;
            // The value is floored, then cast through int to byte for setProgress.
            this.percent = Math.floor(this.percent);
            this.controller.percentBar.setProgress((byte) (int) this.percent);
            this.statusLabel.setText(new StringBuffer().append(this.availableKb).append(" KB / ").append(this.totalKb).append(" KB").toString());
        }
        return true;
    }
}
