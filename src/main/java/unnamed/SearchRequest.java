/*
 * Runs one paged song or album search and keeps the returned Data array for getSongList. execute
 * encodes the keyword, picks the API method from searchType, and sends the page, the page size and
 * the global musicQuality. It then checks the transport code, error_code and that the list is not
 * empty, and calls the listener's onFailure or onSuccess at most once.
 */
package unnamed;

import java.util.Hashtable;

public final class SearchRequest extends BaseRequest {

    private int searchType;
    private String keyword;
    private int pageSize;
    /**
     * Page numbering starts at 1; execute turns 0 into 1.
     */
    private int page;
    private Updatable listener;
    private JsonArray songList;

    public final int getPage() {
        return this.page;
    }

    @Override
    public final void cancel() {
        if (this.listener != null) {
            this.listener.onCancel();
            this.listener = null;
        }
    }

    public SearchRequest(String keyword, int page, int searchType, int count, Updatable updatable) {
        this.listener = updatable;
        this.page = page;
        this.keyword = keyword;
        this.searchType = searchType;
        // Each request asks for 20 results per page.
        this.pageSize = 20;
    }

    @Override
    public final void execute() {
        if (this.page == 0) {
            this.page = 1;
        }
        Hashtable hashtable = new Hashtable();
        hashtable.put("keyword", Event.encode(new StringBuffer(this.keyword)));
        hashtable.put("page", Integer.toString(this.page));
        hashtable.put("count", Integer.toString(this.pageSize));
        hashtable.put("quality", Integer.toString(DownloadManager.musicQuality));
        // Types other than 1, 2 and 6 send no method parameter.
        switch (this.searchType) {
            case 1: {
                hashtable.put("method", "Search.getSongListByTitle");
                break;
            }
            case 2: {
                hashtable.put("method", "Search.getSongListByArtist");
                break;
            }
            case 6: {
                hashtable.put("method", "Search.getAlbumListByArtist");
                break;
            }
        }
        this.resultCode = this.sendRequest(hashtable);
        if (this.resultCode != 0) {
            if (this.listener != null) {
                this.listener.onFailure(this);
            }
            return;
        }
        try {
            this.resultCode = this.getResponse().getInt("error_code");
            if (this.resultCode != 0 && this.listener != null) {
                this.listener.onFailure(this);
                return;
            }
            this.songList = this.getResponse().getJsonObject("data").getJsonArray("Data");
            // An empty result list is a failure with code 7, as is any exception while parsing,
            // such as a missing data object.
            if (this.songList.size() == 0) {
                this.resultCode = 7;
                if (this.listener != null) {
                    this.listener.onFailure(this);
                }
                return;
            }
        }
        catch (Exception e) {
            this.resultCode = 7;
            if (this.listener != null) {
                this.listener.onFailure(this);
            }
            return;
        }
        if (this.listener != null) {
            this.listener.onSuccess(this);
        }
    }

    /**
     * Null until execute has parsed a response; it holds the empty array when code 7 came from an
     * empty list.
     */
    public final JsonArray getSongList() {
        return this.songList;
    }
}
