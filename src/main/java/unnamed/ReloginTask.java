/*
 * The login result picks one of three paths. Usable data (nonzero uid and non-empty skey) stores
 * the uid, skey and encrypted password, refreshes the quota and replays pending requests. No data
 * stops the player, resets the host and returns to screen 0. Data with uid 0 or an empty skey
 * changes nothing. Any exception is swallowed, and the dialog is closed at the end on every path.
 */
package unnamed;

/**
 * Logs in again with the stored credentials. It then retries any pending playlist-delete or
 * liked-playlist removal with the new session key.
 */
final class ReloginTask
  implements Runnable
{
  private final DownloadManager host;
  
  ReloginTask(DownloadManager host)
  {
    this.host = host;
  }
  
  public final void run()
  {
    Logger.debug("Add Login Again");
    try
    {
      LoginRequest loginRequest = new LoginRequest(DownloadManager.getAccountName(host), DownloadManager.getSavedPassword(host), true, null);
      loginRequest.execute();
      JsonObject loginData = loginRequest.getData();
      if (loginData != null)
      {
        // A uid that is not a number throws here and skips straight to the final dialog close.
        int uid = Integer.parseInt(loginData.getString("uid"));
        if ((uid != 0) && (!loginData.getString("skey").equals("")))
        {
          DownloadManager.setUserId(host, loginData.getString("uid"));
          DownloadManager.setSessionKey(host, loginData.getString("skey"));
          DownloadManager.setSavedPassword(host, loginRequest.getEncryptedPassword());
          try
          {
            CotaRequest dataRequest = new CotaRequest(DownloadManager.getSessionKey(host), null);
            dataRequest.execute();
            JsonObject response = dataRequest.getResponse();
            if (response != null)
            {
              DownloadManager.setSelectedRow(host, response.getInt("data"));
              Logger.debug("myCota = " + DownloadManager.getSelectedRow(host));
            }
          } catch (Exception e) {
            // A failed quota fetch sets the selected row to 0, while a null response keeps the old
            // value.
            DownloadManager.setSelectedRow(host, 0);
          }
          try
          {
            host.saveSettings();
          }
          catch (Exception e) {}
          host.closeDialogAfter(0);
          if (host.deletePlaylistRequest != null)
          {
            PlaylistDeleter deleter = (PlaylistDeleter)host.deletePlaylistRequest;
            deleter.setSessionKey(DownloadManager.getSessionKey(host));
            deleter.execute();
            // Clearing the pending request after execute makes it run once. Clearing the cached
            // list and handling screen -19 again reloads that list if the screen is showing.
            host.deletePlaylistRequest = null;
            DownloadManager.clearMyPlaylists(host, null);
            if (DownloadManager.currentScreenId == -19) {
              host.handleKey(-19);
            }
            Logger.debug("*****************************************");
          }
          if (host.deleteFavouriteRequest != null)
          {
            ArtistSongsRequest favouriteRequest = (ArtistSongsRequest)host.deleteFavouriteRequest;
            favouriteRequest.setSessionKey(DownloadManager.getSessionKey(host));
            favouriteRequest.execute();
            // The favourite removal follows the same order and reloads screen -22 when it is
            // current.
            host.deleteFavouriteRequest = null;
            DownloadManager.clearFavouritePlaylists(host, null);
            if (DownloadManager.currentScreenId == -22) {
              host.handleKey(-22);
            }
            Logger.debug("*****************************************");
          }
        }
      }
      else
      {
        MusicPlayer.getInstance().stopPlayer();
        host.reset();
        host.firstLoad = false;
        host.handleKey(0);
      }
    }
    catch (Exception e) {}
    host.closeDialogAfter(50);
    host.closeDialogAfter(10);
  }
}
