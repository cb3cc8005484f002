package unnamed;

/**
 * Callback that receives the old and the new value of a progress bar that was moved.
 */
public interface RecordStoreCacheListener {
    public void handle(int oldProgress, int newProgress);
}
