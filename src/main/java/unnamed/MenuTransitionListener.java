package unnamed;

/**
 * Frame task for a screen transition. While the transition runs, it sets the preferred size to the
 * current progress. It always returns false.
 */
final class MenuTransitionListener
  implements Animated
{
  private final Component panel;
  private final boolean opening;
  private final MusicPlayer player;
  
  MenuTransitionListener(MusicPlayer player, Component panel, boolean opening)
  {
    this.player = player;
    this.panel = panel;
    this.opening = opening;
  }
  
  public final boolean tick()
  {
    // When the transition is done, the task unregisters itself. When the menu opens, it mounts
    // the playlist view and restores the current selection.
    if (player.transition.isFinished())
    {
      panel.getComponentForm().deregisterAnimated(this);
      panel.getComponentForm().repaint();
      if (opening)
      {
        DownloadManager.getInstance().currentScreen.add("Center", player.playlistView);
        player.playlistView.show();
        player.playlistView.setSelectedIndex(player.currentIndex);
      }
      player.playlistView.repaint();
      DownloadManager.getInstance().currentScreen.repaint();
      return false;
    }
    Viewport size = new Viewport(panel.getLayoutWidth(), player.transition.getValue());
    panel.setPreferredSize(size);
    panel.getComponentForm().repaint();
    return false;
  }
  
  public final void paint(StringUtil g) {}
}
