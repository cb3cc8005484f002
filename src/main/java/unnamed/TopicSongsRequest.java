/*
 * Fetches the first 40 songs of a topic and keeps the Data array for getSongList. execute sends
 * the topic id with page 1, count 40 and musicQuality. It then checks the transport code, the
 * server error_code and that the list is not empty before calling onSuccess.
 */
package unnamed;

import java.util.Hashtable;

public final class TopicSongsRequest extends BaseRequest {

    private Updatable listener;
    private String id;
    private JsonArray songList;

    public TopicSongsRequest(String id, Updatable listener) {
        this.listener = listener;
        this.id = id;
    }

    @Override
    public final void cancel() {
        if (this.listener != null) {
            this.listener.onCancel();
            this.listener = null;
        }
    }

    @Override
    public final void execute() {
        Hashtable hashtable = new Hashtable();
        hashtable.put("method", "Topic.getSongListByTopicId");
        hashtable.put("id", this.id);
        hashtable.put("page", Integer.toString(1));
        hashtable.put("count", Integer.toString(40));
        hashtable.put("quality", Integer.toString(DownloadManager.musicQuality));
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
            Logger.info("onHttpDone");
            this.songList = this.getResponse().getJsonObject("data").getJsonArray("Data");
            // An empty list is reported as a failure.
            if (this.songList.size() == 0) {
                Logger.info(new StringBuffer().append("Length ").append(this.songList.size()).toString());
                if (this.listener != null) {
                    this.resultCode = 3;
                    this.listener.onFailure(this);
                }
                return;
            }
        }
        catch (Exception e) {
            // Any exception while reading the response, such as a missing data object, gives code
            // 4.
            this.resultCode = 4;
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
     * Null until a response has been parsed.
     */
    public final JsonArray getSongList() {
        return this.songList;
    }
}
