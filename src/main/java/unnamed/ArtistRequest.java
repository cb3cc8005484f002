/*
 * Asks for the songs of one chart by id at the current DownloadManager.musicQuality and keeps the
 * data.Data list. BaseRequest.call runs readAnswer only when error_code is 0.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Songs of one chart.
 */
public final class ArtistRequest extends BaseRequest {
    private String chartId;
    private JsonArray data;

    public ArtistRequest(String chartId, Updatable listener) {
        this.chartId = chartId;
        this.listener = listener;
    }

    public final void execute() {
        Hashtable params = new Hashtable();
        params.put("method", "Chart.getSongListByChartId");
        params.put("id", String.valueOf(this.chartId));
        params.put("quality", Integer.toString(DownloadManager.musicQuality));
        this.call(params);
    }

    protected final void readAnswer() throws JsonException {
        // A missing data object or Data list throws, and call then reports result code 3.
        this.data = this.dataList();
    }

    public final JsonArray getData() {
        return this.data;
    }
}
