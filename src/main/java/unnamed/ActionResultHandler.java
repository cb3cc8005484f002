/*
 * Runs the follow-up for a confirmed dialog action on a DownloadManager host. The constructor
 * fixes actionType, payload and resultCode. onEvent first closes the dialog, then branches on
 * actionType: payload is cast to a Song for types 1, 5, 6 and 7 and to a PlaylistEntry for types 3
 * and 4. Type 2 hands this handler to a DownloadStarter thread, which can read the host and result
 * code back through the static accessors.
 */
package unnamed;

final class ActionResultHandler
  implements ActionListener
{
  private final int actionType;
  private final Object payload;
  private final int resultCode;
  private final DownloadManager host;
  
  ActionResultHandler(DownloadManager host, int actionType, Object payload, int resultCode)
  {
    this.host = host;
    this.actionType = actionType;
    this.payload = payload;
    this.resultCode = resultCode;
  }
  
  public final void onEvent(Event event)
  {
    // Command -37 only closes the dialog at once. Every other command closes it after 50 and runs
    // the action.
    if (event.getCommand().getId() == -37) {
      host.closeDialogAfter(0);
    } else {
      host.closeDialogAfter(50);
      if (actionType == 1)
      {
        Song song = (Song)payload;
        host.deleteSongOffline(song);
        // Handling the current screen id again rebuilds that screen after the offline delete. The
        // saved selectedIndex is then restored and the list repainted.
        host.handleKey(DownloadManager.currentScreenId);
        DownloadManager.getPlaylistManager(host).getList().setSelectedIndex(DownloadManager.selectedIndex);
        DownloadManager.getPlaylistManager(host).repaint();
      }
      else if (actionType == 2)
      {
        // The deletion runs on its own thread so the wait screen can be shown right away.
        Thread thread = new Thread(new DownloadStarter(this));
        host.closeDialogAfter(100);
        host.showWaitScreen(false);
        thread.start();
      }
      else if (actionType == 3)
      {
        PlaylistEntry entry = (PlaylistEntry)payload;
        // Types 3 and 4 send request codes 23 and 24 with the entry id. Types 5 and 6 send 25 and
        // 26 with the song id and the current playlist id.
        host.startRequest(23, entry.getId(), null, null);
      }
      else if (actionType == 4)
      {
        PlaylistEntry entry = (PlaylistEntry)payload;
        host.startRequest(24, entry.getId(), null, null);
      }
      else if (actionType == 5)
      {
        Song song = (Song)payload;
        host.startRequest(25, song.getId(), DownloadManager.getCurrentPlaylistId(host), null);
        DownloadManager.getPlaylistManager(host).getList().setSelectedIndex(DownloadManager.selectedIndex);
      }
      else if (actionType == 6)
      {
        Song song = (Song)payload;
        host.startRequest(26, song.getId(), DownloadManager.getCurrentPlaylistId(host), null);
        DownloadManager.getPlaylistManager(host).getList().setSelectedIndex(DownloadManager.selectedIndex);
      }
      else if (actionType == 7)
      {
        Song song = (Song)payload;
        host.deleteSongOffline(song);
        // The song's row leaves the list shown and pagedSongList. Failures there and while
        // restoring the selection after a delete are ignored.
        try
        {
          DownloadManager.getPlaylistManager(host).getList().setSelectedIndex(DownloadManager.selectedIndex);
          DownloadManager.getPlaylistManager(host).getList().removeItem(DownloadManager.selectedIndex);
          host.pagedSongList.removeAt(DownloadManager.selectedIndex);
          host.setListIndex(DownloadManager.selectedIndex);
        } catch (Exception e) {}
      }
    }
  }
  
  static DownloadManager getHost(ActionResultHandler handler)
  {
    return handler.host;
  }
  
  static int getResultCode(ActionResultHandler handler)
  {
    return handler.resultCode;
  }
}
