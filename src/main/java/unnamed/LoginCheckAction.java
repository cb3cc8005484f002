/*
 * Submit handler for the login dialog that does nothing while either held field is empty. When it
 * passes the user-id check, it calls host.onCancel, records the account name, closes the dialog
 * and starts request 7 with the typed credentials.
 */
package unnamed;

final class LoginCheckAction
  implements ActionListener
{
  private final GuideItem usernameField;
  private final GuideItem passwordField;
  private final DownloadManager host;
  
  LoginCheckAction(DownloadManager host, GuideItem usernameField, GuideItem passwordField)
  {
    this.host = host;
    this.usernameField = usernameField;
    this.passwordField = passwordField;
  }
  
  public final void onEvent(Event event)
  {
    if ((usernameField.getText().equals("")) || (passwordField.getText().equals(""))) {
      return;
    }
    // Proceeds only when getUserId(host) is "".
    if (DownloadManager.getUserId(host).equals(""))
    {
      host.onCancel();
      // The credentials are read from children 1 and 2 of the host dialog's content pane, not from
      // the held fields.
      String username = ((GuideItem)host.dialog.getContentPane().getComponentAt(1)).getText();
      DownloadManager.setAccountName(host, username);
      String password = ((GuideItem)host.dialog.getContentPane().getComponentAt(2)).getText();
      host.closeDialogAfter(20);
      host.currentScreen.repaint();
      host.currentScreen.requestFocus();
      host.startRequest(7, username, password, null);
    }
  }
}
