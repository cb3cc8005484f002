/*
 * Any event first cancels a pending request 7. Off screen 0 the dialog then closes after 100; on
 * screen 0 it closes after 50 and the exit confirmation is shown.
 */
package unnamed;

final class StartScreenAction
  implements ActionListener
{
  private final DownloadManager host;
  
  StartScreenAction(DownloadManager host)
  {
    this.host = host;
  }
  
  public final void onEvent(Event event)
  {
    try
    {
      // Errors while checking or cancelling the request are ignored.
      if (DownloadManager.getActiveRequest(host) == 7) {
        host.onCancel();
      }
    } catch (Exception e) {}
    Logger.debug("actionPerformed");
    if (DownloadManager.currentScreenId != 0)
    {
      Logger.debug("mScreen != SCREEN_START");
      try
      {
        host.closeDialogAfter(100);
      } catch (Exception e) {}
    }
    else
    {
      Logger.debug("mScreen == SCREEN_START");
      host.closeDialogAfter(50);
      DownloadManager.showExitConfirm(host);
    }
  }
}
