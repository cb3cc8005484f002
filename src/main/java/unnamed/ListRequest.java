package unnamed;

import java.util.Hashtable;

/**
 * News list (type 0, one page) or one news item's text (type 1, by id, answered with an
 * empty list and data.content).
 */
public final class ListRequest extends BaseRequest {
    private int type;
    private int page;
    private int count;
    private String id;
    private JsonObject data;
    private JsonArray list;

    /**
     * The page, count and id are sent for both types.
     */
    public ListRequest(int type, int page, int count, String id, Updatable listener) {
        this.type = type;
        this.page = page;
        this.count = count;
        this.id = id;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", this.type == 0 ? "News.getNewsList" : "News.getNewsDetail");
        params.put("page", Integer.toString(this.page));
        params.put("count", Integer.toString(this.count));
        // The id is a news title, so it is encoded like a search keyword.
        params.put("id", Event.encode(new StringBuffer(this.id)));
        this.call(params);
    }

    /**
     * Both answers carry a data object with a Data array; a detail answer's text stays in
     * getData().
     */
    protected final void readAnswer() throws JsonException {
        this.data = this.response.getJsonObject("data");
        this.list = this.data.getJsonArray("Data");
    }

    public final JsonArray getList() {
        return this.list;
    }

    public final JsonObject getData() {
        return this.data;
    }
}
