package unnamed;

/**
 * Callback that receives a position together with the current page number.
 */
public interface RecordStoreCacheListener {
    public void handle(int position, int currentPage);
}
