/*
 * Routes dialog commands: -37 goes to handleCommand, and 2861010 closes the current dialog after
 * 100 and shows the create dialog; any other id does nothing.
 */
package unnamed;

final class CreateDialogCommandListener implements ActionListener {

    private final DownloadManager controller;

    CreateDialogCommandListener(DownloadManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Event event) {
        if (event.getCommand().getId() == -37) {
            controller.handleCommand(-37);
        }
        if (event.getCommand().getId() == 2861010) {
            controller.closeDialogAfter(100);
            controller.showCreateDialog(true);
        }
    }
}
