/*
 * Fetches one page of the album chart. execute sends the page number and page size as query
 * parameters through the inherited sendRequest, then reads error_code and the data.Data array from
 * the parsed response. Each outcome goes to the listener as onFailure or onSuccess, and
 * getAlbumList and getResultCode expose the result afterwards.
 */
package unnamed;

import java.util.Hashtable;

public final class AlbumChartRequest extends BaseRequest
{
    private JsonArray albums;
    private int page;
    private int pageSize;

    public AlbumChartRequest(final int page, final int pageSize, final Updatable loader)
    {
        resultCode = 0;
        this.listener = loader;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
	public final void cancel()
    {
        if (this.listener == null)
        {
            return;
        }

        // Notifies the listener once and then drops it, so a later execute or a second cancel
        // reaches no listener.
        this.listener.onCancel();
        this.listener = null;
    }

    public final void execute()
    {
		this.url = "http://widget.vendor.example/api/chart?";

		Hashtable params = new Hashtable();
		params.put("method", "Hot.getAlbumList");
		params.put("page", Integer.toString(this.page));
		params.put("count", Integer.toString(this.pageSize));

		// A nonzero value from sendRequest means the request itself failed, and the response is
		// not read.
		this.resultCode = this.sendRequest(params);
		Logger.info("Request sent");

		if (this.resultCode != 0) {
			if (this.listener != null)
				this.listener.onFailure(this);

			return;
		}

		try {
			// A service-side error overwrites the result code, so callers see one code for both
			// transport and service errors.
			this.resultCode = this.response.getInt("error_code");
			if (this.resultCode != 0 && this.listener != null)
			{
				this.listener.onFailure(this);

				return;
			}

			this.albums = this.response.getJsonObject("data").getJsonArray("Data");

			Logger.debug("mListResult.size()=" + this.albums.size());

			// An empty page counts as a failure, not as a success with no albums.
			if (this.albums.size() == 0 && this.listener != null)
			{
				this.listener.onFailure(this);

				return;
			}
		}
		catch (Exception e)
		{
			// Any exception while reading the response, such as a missing data node, is reported
			// as code 3.
			this.resultCode = 3;
			if (this.listener != null)
				this.listener.onFailure(this);

			return;
		}

		if (this.listener != null)
			this.listener.onSuccess(this);
    }

    @Override
	public final int getResultCode()
    {
        return this.resultCode;
    }

    public final JsonArray getAlbumList()
    {
        return this.albums;
    }
}
