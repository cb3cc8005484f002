package unnamed;

import java.util.Hashtable;

/**
 * One page (40 songs) of a playlist or album.
 */
public final class PlaylistRequest extends BaseRequest {
    private String id;
    private int page;
    private JsonArray data;

    /**
     * page must be decimal text; parseInt throws on anything else.
     */
    public PlaylistRequest(String id, String page, Updatable listener) {
        this.id = id;
        this.page = Integer.parseInt(page);
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "Playlist.getSongListByPlaylistId");
        // Some screens pass the playlist name as its id, so it is encoded like a search keyword.
        params.put("id", Event.encode(new StringBuffer(this.id)));
        params.put("page", Integer.toString(this.page));
        // Every page asks for 40 songs at the chosen music quality.
        params.put("count", "40");
        params.put("quality", Integer.toString(DownloadManager.musicQuality));
        this.call(params);
    }

    protected final void readAnswer() throws JsonException {
        this.data = this.dataList();
    }

    public final JsonArray getSongList() {
        return this.data;
    }

    public final int getPage() {
        return this.page;
    }
}
