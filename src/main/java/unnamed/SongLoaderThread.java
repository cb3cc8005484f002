/*
 * Loads and starts one song on a MusicPlayer and turns failures into messages. run picks the
 * source URL from the id, releases the old player and triggers playback. The URL is the path after
 * "Local#" or the downloaded file on the card. An IOException gets offline or card messages; when
 * online, it gets one retry with a fresh LinkDownload fetched by SongRequest. The outer finally
 * resets switching and priority and reports lastError by its type.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.MediaException;

final class SongLoaderThread
  implements Runnable
{
  private final String songId;
  private final MusicPlayer player;
  
  SongLoaderThread(MusicPlayer player, String songId)
  {
    this.player = player;
    this.songId = songId;
  }
  
  public final void run()
  {
    try
    {
      MusicPlayer.getStatusLabel(player).setText("Đang chuẩn bị...");
      if (songId.indexOf("Local#") != -1)
      {
        // The second element of the split on "Local#" is used as the file path.
        String localPath = StringUtil.split(songId, "Local#")[1];
        MusicPlayer.setUrl(player, localPath);
      }
      else if (MusicPlayer.isDownloaded(songId.trim()))
      {
        // A downloaded song is expected as "<songId>.mp3" in a fixed folder on drive E. If the file
        // is gone, the entry is dropped and the URL is left unchanged.
        String filePath = "file:///E:/MusicBox/" + songId + ".mp3";
        if (MusicPlayer.fileExists(filePath)) {
          MusicPlayer.setUrl(player, filePath);
        } else {
          MusicPlayer.removeFromDownloaded(songId);
        }
      }
      // Priority is raised only for loading and is set back to normal in the outer finally.
      Thread.currentThread().setPriority(9);
      player.releasePlayer();
      try
      {
        Thread.sleep(50L);
      }
      catch (Throwable ignored) {}
      // When the player is loaded, playback is triggered while holding its lock.
      if (MusicPlayer.isLoaded(player)) {
        synchronized (MusicPlayer.getLock(player))
        {
          MusicPlayer.triggerStartPlayback(player);
        }
      } else {
        MusicPlayer.triggerStartPlayback(player);
      }
    }
    catch (IOException ioError)
    {
      // failed stays true unless a retry with a new link starts. While it is true, the inner
      // finally clears the player.
      boolean failed = true;
      player.timeLabel.setText("00:00");
      if (DownloadManager.offlineMode)
      {
        if (MusicPlayer.getSongId(player).indexOf("Local#") == -1)
        {
          MusicPlayer.getStatusLabel(player).setText("Bài hát này chưa được tải về.");
          if (player.playlist.isEmpty())
          {
            DownloadManager.getInstance().showMessage("Chưa có bài hát nào được tải về trong playlist của bạn.");
            DownloadManager.getInstance().onBack();
          }
          // These returns still run the outer finally but skip repaintAll at the end.
          return;
        }
        MusicPlayer.getStatusLabel(player).setText("Không tìm thấy bài hát trên thẻ nhớ.");
        return;
      }
      else if (MusicPlayer.getSongId(player).indexOf("Local#") != -1)
      {
        MusicPlayer.getStatusLabel(player).setText("Không tìm thấy bài hát trên thẻ nhớ.");
        return;
      }
      else
      {
        // Marking the source as not local makes a later IOException also show the bitrate guide.
        player.localFile = false;
        try
        {
          SongRequest request = new SongRequest(MusicPlayer.getSongId(player), null, player.bitrate);
          request.execute();
          JsonObject data = request.getData();
          if (data != null)
          {
            String link = data.getString("LinkDownload");
            // The retry runs only when the fetched link differs from the current URL; the same
            // link leaves failed true.
            if (!MusicPlayer.getUrl(player).equals(link))
            {
              MusicPlayer.setUrl(player, link);
              Song song = DownloadManager.getInstance().currentSong;
              song.setLinkDownload(MusicPlayer.getUrl(player));
              player.releasePlayer();
              MusicPlayer.triggerStartPlayback(player);
              failed = false;
            }
          }
          else
          {
            player.switching = false;
            player.releasePlayer();
          }
        }
        catch (Throwable error)
        {
          player.switching = false;
          try
          {
            player.releasePlayer();
          }
          catch (MediaException ignored) {}
          // The error stored here is reported by the outer finally, which runs after this catch
          // block.
          player.lastError = error;
        }
        finally
        {
          player.switching = false;
          if (failed)
          {
            if (DownloadManager.offlineMode)
            {
              player.timeLabel.setText("00:00");
              MusicPlayer.getStatusLabel(player).setText("Bài hát này chưa được tải về");
            }
            player.clearPlayer();
          }
        }
      }
    }
    catch (Throwable error)
    {
      player.switching = false;
      player.lastError = error;
    }
    finally
    {
      player.switching = false;
      Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
      if (player.lastError != null)
      {
        if ((player.lastError instanceof IOException))
        {
          MusicPlayer.getStatusLabel(player).setText("L\u00f4\u0303i k\u00ea\u0301t n\u00f4\u0301i. Vui lo\u0300ng th\u01b0\u0309 la\u0323i sau...");
          if (!player.localFile)
          {
            // Bitrate 1 reads as 24 kbps and suggests 128 kbps; any other value reads as 128 kbps
            // and suggests 24 kbps.
            String currentBitrate = player.bitrate == 1 ? "24 kbps" : "128 kbps";
            String otherBitrate = player.bitrate == 1 ? "128 kbps" : "24 kbps";
            String message = new StringBuffer()
              .append("Bạn hãy thử thay đổi chế độ nhạc hiện tại từ ")
              .append(currentBitrate).append(" hiện tại sang ").append(otherBitrate).toString();
            DownloadManager.getInstance().showGuide("L\u00f4\u0303i k\u00ea\u0301t n\u00f4\u0301i. Vui lo\u0300ng th\u01b0\u0309 la\u0323i sau...", message, false);
          }
        }
        else if ((player.lastError instanceof MediaException))
        {
          // A MediaException is shown as muted app sound, with a guide, and then a step back.
          MusicPlayer.getStatusLabel(player).setText("Vui lòng bật âm cho ứng dụng.");
          DownloadManager.getInstance().showGuide("Âm thanh của ứng dụng đã bị tắt. Vui lòng làm theo hướng dẫn để mở lại âm thanh. ", Strings.soundGuideUrl, true);
          DownloadManager.getInstance().onBack();
        }
        else if ((player.lastError instanceof SecurityException))
        {
          DownloadManager.getInstance().showMessage("Ứng dụng không được phép truy cập thẻ nhớ.");
          DownloadManager.getInstance().onBack();
        }
        // Clearing lastError keeps the same error from being reported on the next load.
        player.lastError = null;
      }
    }
    player.repaintAll();
  }
}
