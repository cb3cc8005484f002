package unnamed;

/**
 * Runs forever. Interruptions only cut a one-second sleep short.
 */
final class PlaybackThread
  implements Runnable
{
  private final MusicPlayer player;
  
  PlaybackThread(MusicPlayer player)
  {
    this.player = player;
  }
  
  public final void run()
  {
    // Advances the playback clock once per second while a song is playing
    while (true)
    {
      // Counting pauses while loading and stops at estimatedDuration, so the clock never passes
      // it.
      if ((player.isPlaying()) && (!player.isLoadingMusic()) && (player.mediaTime < player.estimatedDuration))
      {
        player.mediaTime += 1L;
      }
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException ignored) {}
    }
  }
}
