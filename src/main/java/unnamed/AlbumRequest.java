/*
 * Builds the Genre.getSongListByGenreId query for one page of a genre and, after BaseRequest.call
 * has found error_code 0, keeps the song list and the server's total count so a screen can ask for
 * further pages.
 */
package unnamed;

import java.util.Hashtable;

/**
 * One page (20 songs) of a genre.
 */
public final class AlbumRequest extends BaseRequest {
    private String genreId;
    private int page;
    private int total;
    private JsonArray data;

    public AlbumRequest(String genreId, String page, Updatable listener) {
        this.genreId = genreId;
        // The page arrives as text and is parsed here, so a non-numeric string throws
        // NumberFormatException before any request is sent.
        this.page = Integer.parseInt(page);
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "Genre.getSongListByGenreId");
        params.put("id", String.valueOf(this.genreId));
        params.put("page", Integer.toString(this.page));
        params.put("count", "20");
        params.put("quality", Integer.toString(DownloadManager.musicQuality));
        this.call(params);
    }

    protected final void readAnswer() throws JsonException {
        JsonObject result = this.response.getJsonObject("data");
        this.data = result.getJsonArray("Data");
        // ResultCount is the total over all pages: a total of 45 spans three pages of 20. A
        // missing data object makes call report result code 3.
        this.total = result.getInt("ResultCount");
    }

    public final JsonArray getData() {
        return this.data;
    }

    public final int getTotal() {
        return this.total;
    }

    public final int getPage() {
        return this.page;
    }
}
