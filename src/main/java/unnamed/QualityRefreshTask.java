package unnamed;

final class QualityRefreshTask
  implements Runnable
{
  private final DownloadManager host;
  
  QualityRefreshTask(DownloadManager host)
  {
    this.host = host;
  }
  
  public final void run()
  {
    String lyrics = host.currentSong.getLyrics();
    // A "false" lyrics value is replaced with Strings.noLyrics. Nothing is shown unless screen -2 is
    // current.
    if (lyrics.equals("false")) {
      lyrics = Strings.noLyrics;
    }
    if (DownloadManager.currentScreenId == -2) {
      DownloadManager.buildLyricDialog(host, lyrics);
    }
  }
}
