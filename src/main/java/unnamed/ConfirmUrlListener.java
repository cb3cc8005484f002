/*
 * Handles the confirmation dialog shown before opening a URL: command -37 closes it at once, -99
 * closes it after 50 and passes the URL to platformRequest, and other commands are ignored.
 */
package unnamed;

final class ConfirmUrlListener implements ActionListener {

    private final String url;
    private final DownloadManager controller;

    ConfirmUrlListener(DownloadManager controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void onEvent(Event event) {
        if (event.getCommand().getId() == -37) {
            controller.closeDialogAfter(0);
            return;
        }
        if (event.getCommand().getId() != -99) {
            return;
        }
        controller.closeDialogAfter(50);
        try {
            // A true result means the platform needs the MIDlet to exit first, so data is saved
            // and the app ends; false leaves the app running.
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
