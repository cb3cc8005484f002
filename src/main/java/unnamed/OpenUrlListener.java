/*
 * Opens a URL on any command except -37, which only closes the dialog; the dialog is not closed
 * before the URL is opened.
 */
package unnamed;

final class OpenUrlListener
implements ActionListener {

    private final String url;
    private final DownloadManager controller;

    OpenUrlListener(DownloadManager controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void onEvent(Event event) {
        if (event.getCommand().getId() == -37) {
            controller.closeDialogAfter(0);
            return;
        }
        try {
            // True means the platform needs the MIDlet to exit, so data is saved before the exit;
            // any exception exits without saving.
            if (!AppState.getMidlet().platformRequest(this.url)) {
                return;
            }
            controller.saveData();
            AppState.getMidlet().notifyDestroyed();
        }
        catch (Exception e) {
            AppState.getMidlet().notifyDestroyed();
        }
    }
}
