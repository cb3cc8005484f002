package unnamed;

/**
 * Background task that saves the current song's lyrics under fileName. Errors are ignored.
 */
final class SongFileSaveTask
  implements Runnable
{
  private final String fileName;
  private final DownloadManager host;
  
  SongFileSaveTask(DownloadManager host, String fileName)
  {
    this.host = host;
    this.fileName = fileName;
  }
  
  public final void run()
  {
    try
    {
      FileStorage.getInstance();
      FileStorage.saveLyrics(fileName, host.currentSong.getId());
    }
    catch (Exception e) {}
  }
}
