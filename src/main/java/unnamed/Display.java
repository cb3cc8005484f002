package unnamed;

/** The app side the player is handed (DownloadManager implements it); nothing calls it yet. */
public interface Display {
}
