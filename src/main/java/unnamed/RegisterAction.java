/*
 * Handles two dialog commands. Command -287 cancels a pending request 7, closes the dialog and, on
 * screen 0, asks to exit. Command -289 opens the registration page through platformRequest and
 * then ends the MIDlet.
 */
package unnamed;

final class RegisterAction
  implements ActionListener
{
  private final DownloadManager host;
  
  RegisterAction(DownloadManager host)
  {
    this.host = host;
  }
  
  public final void onEvent(Event event)
  {
    if (event.getCommand().getId() == -287)
    {
      try
      {
        if (DownloadManager.getActiveRequest(host) == 7) {
          host.onCancel();
        }
      } catch (Exception e) {}
      if (DownloadManager.currentScreenId != 0) {
        try
        {
          host.closeDialogAfter(50);
        } catch (Exception e) {}
      } else {
        host.closeDialogAfter(50);
        DownloadManager.showExitConfirm(host);
      }
    } else if (event.getCommand().getId() == -289)
    {
      String url = "http://accounts.example/mobile/register?ver=w";
      try
      {
        // platformRequest returns true when the MIDlet must exit for the request to run. Only then
        // is the host reset first; every path ends in notifyDestroyed.
        if (AppState.getMidlet().platformRequest(url))
        {
          host.reset();
          AppState.getMidlet().notifyDestroyed();
          return;
        }
      }
      catch (Exception e)
      {
        AppState.getMidlet().notifyDestroyed();
      }
      AppState.getMidlet().notifyDestroyed();
    }
  }
}
