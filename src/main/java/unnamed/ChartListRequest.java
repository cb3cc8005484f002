/*
 * Fetches the full chart list (method Chart.getChartListBySong, type all) and keeps its Data
 * array. After execute, resultCode holds one of three things: the nonzero sendRequest result, the
 * server's error_code, or 3 when the array is empty or the response cannot be read. The outcome
 * goes to the listener's onSuccess or onFailure if a listener is set.
 */
package unnamed;

import java.util.Hashtable;

public final class ChartListRequest
  extends BaseRequest
{
  private Updatable listener;
  private JsonArray chartData;
  
  /**
   * Clears the listener after cancelling, so execute reports nothing afterwards.
   */
  public final void cancel()
  {
    if (listener != null)
    {
      listener.onCancel();
      listener = null;
    }
  }
  
  public ChartListRequest(Updatable listener)
  {
    this.listener = listener;
  }
  
  public final void execute() {
    Hashtable params = new Hashtable();
    params.put("method", "Chart.getChartListBySong");
    params.put("type", "all");
    resultCode = sendRequest(params);
    if (resultCode != 0)
    {
      if (listener != null) {
        listener.onFailure(this);
      }
      return;
    }
    else {
      try
      {
        resultCode = getResponse().getInt("error_code");
        if ((resultCode != 0) && (listener != null))
        {
          listener.onFailure(this);
          return;
        }
        Logger.info("onHttpDone");
        JsonObject data = getResponse().getJsonObject("data");
        chartData = data.getJsonArray("Data");
        // An empty array is reported as a failure with resultCode 3.
        if (chartData.size() == 0)
        {
          resultCode = 3;
          if (listener != null) {
            listener.onFailure(this);
          }
          return;
        }
      } catch (Exception e) {
        // Any error while reading error_code, data or Data also ends with resultCode 3.
        resultCode = 3;
        if (listener != null)
        {
          listener.onFailure(this);
          return;
        }
      }
    }
    if (listener != null)
      listener.onSuccess(this);
  }
  
  /**
   * Null until a successful execute.
   */
  public final JsonArray getChartData()
  {
    return chartData;
  }
}
