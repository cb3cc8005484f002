package unnamed;

import java.util.Hashtable;

/**
 * One page of the playlists the user likes.
 */
public final class FollowRequest extends BaseRequest {
    private String userId;
    private int page;
    private int count;
    private String sessionKey;
    private JsonArray list;

    public FollowRequest(String userId, int page, int count, String sessionKey, Updatable listener) {
        this.userId = userId;
        this.page = page;
        this.count = count;
        this.sessionKey = sessionKey;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "MyFavourite.getAlbumList");
        params.put("user_id", String.valueOf(this.userId));
        params.put("page", Integer.toString(this.page));
        params.put("count", Integer.toString(this.count));
        params.put("session_key", String.valueOf(this.sessionKey));
        this.resultCode = this.sendRequest(params);
        try {
            if (this.resultCode == 0 && (this.resultCode = this.response.getInt("error_code")) == 0) {
                this.list = this.response.getJsonObject("data").getJsonArray("Data");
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

    public final JsonArray getList() {
        return this.list;
    }
}
