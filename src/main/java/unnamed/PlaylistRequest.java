package unnamed;

import java.util.Hashtable;

/**
 * One page (40 songs) of a playlist or album.
 */
public final class PlaylistRequest extends BaseRequest {
    private String id;
    private int page;
    private JsonArray data;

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
        params.put("count", "40");
        params.put("quality", Integer.toString(DownloadManager.musicQuality));
        this.resultCode = this.sendRequest(params);
        try {
            if (this.resultCode == 0 && (this.resultCode = this.response.getInt("error_code")) == 0) {
                this.data = this.response.getJsonObject("data").getJsonArray("Data");
            }
        } catch (Exception e) {
            // A missing data object or list is a server answer the screens can't use.
            this.resultCode = 3;
        }
        if (this.listener != null) {
            if (this.resultCode == 0) {
                this.listener.onSuccess(this);
            } else {
                this.listener.onFailure(this);
            }
        }
    }

    public final JsonArray getData() {
        return this.data;
    }

    public final JsonArray getSongList() {
        return this.data;
    }

    public final int getPage() {
        return this.page;
    }
}
