/*
 * Asks Artist.getArtistList for one page of count entries and keeps the data.Data list once call
 * has seen error_code 0. The listener learns the outcome through call.
 */
package unnamed;

import java.util.Hashtable;

/**
 * One page of the singer list.
 */
public final class ChartRequest extends BaseRequest {
    private int page;
    private int count;
    private JsonArray data;

    public ChartRequest(int page, int count, Updatable listener) {
        this.page = page;
        this.count = count;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "Artist.getArtistList");
        params.put("page", Integer.toString(this.page));
        params.put("count", Integer.toString(this.count));
        this.call(params);
    }

    protected final void readAnswer() throws JsonException {
        // A missing list throws, and call turns that into result code 3.
        this.data = this.dataList();
    }

    public final JsonArray getData() {
        return this.data;
    }
}
