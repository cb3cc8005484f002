package unnamed;

/**
 * Scan dialog line: the label and how many songs the scan has found so far.
 */
final class FoundCountText extends FolderTextBox {
    FoundCountText(DownloadManager downloadManager, String label) {
        super(downloadManager, label);
    }

    /**
     * The leading space separates the count from the label, e.g. label + " 12".
     */
    String value() {
        return " " + DownloadManager.foundSongCount;
    }
}
