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
