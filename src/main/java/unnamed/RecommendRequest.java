/*
 * Calls the server's Genre.getGenreList method with count passed as text, and keeps the list that
 * BaseRequest's dataList takes from the answer. getData returns null until readAnswer has run.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The genre list.
 */
public final class RecommendRequest extends BaseRequest {
    private int count;
    private JsonArray data;

    public RecommendRequest(int count, Updatable listener) {
        this.count = count;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "Genre.getGenreList");
        params.put("count", Integer.toString(this.count));
        this.call(params);
    }

    protected final void readAnswer() throws JsonException {
        this.data = this.dataList();
    }

    public final JsonArray getData() {
        return this.data;
    }
}
