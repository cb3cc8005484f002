/*
 * Sends the liked-playlists method with the user, page, count and session key given at
 * construction. readAnswer stores dataList() as the list that getList() returns; until then
 * getList() returns null.
 */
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
        // String.valueOf turns a null id or key into the text "null" instead of failing.
        params.put("user_id", String.valueOf(this.userId));
        params.put("page", Integer.toString(this.page));
        params.put("count", Integer.toString(this.count));
        params.put("session_key", String.valueOf(this.sessionKey));
        this.call(params);
    }

    protected final void readAnswer() throws JsonException {
        this.list = this.dataList();
    }

    public final JsonArray getList() {
        return this.list;
    }
}
