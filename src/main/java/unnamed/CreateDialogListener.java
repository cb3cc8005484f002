/*
 * On any event, whatever its command, closes the current dialog after 100 and shows the create
 * dialog.
 */
package unnamed;

final class CreateDialogListener implements ActionListener {

    private final DownloadManager controller;

    CreateDialogListener(DownloadManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onEvent(Event event) {
        controller.closeDialogAfter(100);
        controller.showCreateDialog(true);
    }
}
