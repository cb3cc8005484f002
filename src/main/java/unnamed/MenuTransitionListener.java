package unnamed;

/**
 * Frame task for a screen transition. While the transition runs, it moves the viewport to the
 * current progress. It always returns false.
 */
final class MenuTransitionListener
  implements Animated
{
  private final Component nextScreen;
  private final boolean fromCenter;
  private final MusicPlayer player;
  
  MenuTransitionListener(MusicPlayer player, Component nextScreen, boolean fromCenter)
  {
    this.player = player;
    this.nextScreen = nextScreen;
    this.fromCenter = fromCenter;
  }
  
  public final boolean tick()
  {
    // When the transition is done, the task unregisters itself. If fromCenter is set, it mounts
    // the playlist view and restores the current selection.
    if (player.transition.isFinished())
    {
      nextScreen.getComponentForm().removeListener(this);
      nextScreen.getComponentForm().repaint();
      if (fromCenter)
      {
        DownloadManager.getInstance().currentScreen.add("Center", player.playlistView);
        player.playlistView.show();
        player.playlistView.setSelectedIndex(player.currentIndex);
      }
      player.playlistView.repaint();
      DownloadManager.getInstance().currentScreen.repaint();
      return false;
    }
    Viewport viewport = new Viewport(nextScreen.getScreenSize(), player.transition.getValue());
    nextScreen.setViewport(viewport);
    nextScreen.getComponentForm().repaint();
    return false;
  }
  
  public final void onMessage(StringUtil message) {}
}
