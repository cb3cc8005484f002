/*
 * Handles a link dialog. -37 closes it at once. -99 closes it after 50, then, as openInBrowser
 * chooses, either sends the URL with a fixed wap page to showNotification or shows the URL as a
 * message.
 */
package unnamed;

final class OpenLinkDialogListener implements ActionListener {

    private final boolean openInBrowser;
    private final String url;
    private final DownloadManager controller;

    OpenLinkDialogListener(DownloadManager controller, boolean openInBrowser, String url) {
        this.controller = controller;
        this.openInBrowser = openInBrowser;
        this.url = url;
    }

    @Override
    public final void onEvent(Event event) {
        if (event.getCommand().getId() == -37) {
            controller.closeDialogAfter(0);
            return;
        }
        if (event.getCommand().getId() == -99) {
            controller.closeDialogAfter(50);
            if (openInBrowser) {
                DownloadManager.getInstance().showNotification(this.url, "http://3g.music.example/app/wap.html");
            } else {
                controller.showMessage(this.url);
            }
        }
    }
}
