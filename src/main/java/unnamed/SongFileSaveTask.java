package unnamed;

/**
 * Background task that saves the lyrics on the card under the current song's id. Errors are
 * ignored.
 */
final class SongFileSaveTask
  implements Runnable
{
  private final String lyrics;
  private final DownloadManager host;
  
  SongFileSaveTask(DownloadManager host, String lyrics)
  {
    this.host = host;
    this.lyrics = lyrics;
  }
  
  public final void run()
  {
    try
    {
      FileStorage.getInstance();
      FileStorage.saveLyrics(lyrics, host.currentSong.getId());
    }
    catch (Exception e) {}
  }
}
