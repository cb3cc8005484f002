package unnamed;

import java.util.Hashtable;

/**
 * One page of the topic list.
 */
public final class NewSongRequest extends BaseRequest {
    private int page;
    private int count;
    private JsonArray data;

    public NewSongRequest(int page, int count, Updatable listener) {
        this.page = page;
        this.count = count;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "Topic.getTopicList");
        params.put("page", Integer.toString(this.page));
        params.put("count", Integer.toString(this.count));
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
}
