/*
 * Song record kept in DataRecord's data table under fixed keys. The constructor seeds defaults and
 * copies in the given values, and getters read the keys back as strings. The setters for lyrics,
 * download link and listen count replace the literal "null" with fallbacks. toJson writes only the
 * identifying fields.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Song
  extends DataRecord
{
  public Song(Hashtable values)
  {
    // Nine keys start as "" so getters return "" rather than null when the source lacks a field.
    data.put("Name", "");
    data.put("ArtistName", "");
    data.put("TotalListen", "");
    data.put("ArtistAvatar", "");
    data.put("UploadBy", "");
    data.put("ID", "");
    data.put("LinkDownload", "");
    data.put("Lyrics", "");
    data.put("ArtistDetail", "");
    Enumeration keys = values.keys();
    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      Object value = values.get(key);
      // Given values overwrite the defaults, and keys outside the nine, such as CreatedDate, are
      // kept as well.
      data.put(key, value);
    }
    
    Logger.info(" string " + data.toString());
  }
  
  public final void setLyrics(String lyrics)
  {
    // The literal string "null" becomes a no-lyrics-yet text; any other value is stored as given.
    if (lyrics.equals("null")) {
      data.put("Lyrics", "Chưa có lời");
    } else {
      data.put("Lyrics", lyrics); }
  }
  
  public final void setLinkDownload(String link) {
    if (link.equals("null")) {
      data.put("LinkDownload", "");
    }
    else
      data.put("LinkDownload", link);
  }
  
  public final String getId()
  {
    return (String)data.get("ID");
  }
  
  public final String getLyrics()
  {
    return (String)data.get("Lyrics");
  }
  
  public final String getName()
  {
    return (String)data.get("Name");
  }
  
  public final void setName(String name)
  {
    data.put("Name", name);
  }
  
  public final String getArtistName() {
    return (String)data.get("ArtistName");
  }
  
  public final void setArtistName(String artistName) {
    data.put("ArtistName", artistName);
  }
  
  public final String getUploadBy() {
    return (String)data.get("UploadBy");
  }
  
  public final void setUploadBy(String uploadBy) {
    data.put("UploadBy", uploadBy);
  }
  
  public final String getArtistAvatar()
  {
    return (String)data.get("ArtistAvatar");
  }
  
  public final void setArtistAvatar(String artistAvatar)
  {
    data.put("ArtistAvatar", artistAvatar);
  }
  
  public final String getTotalListen()
  {
    return (String)data.get("TotalListen");
  }
  
  public final void setTotalListen(String totalListen)
  {
    // Both null and "null" become the updating placeholder.
    if ((totalListen == null) || (totalListen.equals("null"))) {
      data.put("TotalListen", "Đang cập nhật");
    } else {
      data.put("TotalListen", totalListen); }
  }
  
  public final String getLinkDownload() {
    return (String)data.get("LinkDownload");
  }
  
  public final String getArtistDetail() {
    return (String)data.get("ArtistDetail");
  }
  
  public final String toJson()
  {
    String json = "";
    try
    {
      JsonObject object = new JsonObject();
      Enumeration keys = data.keys();
      while (keys.hasMoreElements())
      {
        String key = (String)keys.nextElement();
        // Every value is cast to String; a non-string value throws, and toJson then returns null.
        String value = (String)data.get(key);
        // Six keys are skipped. Of the defaults, only Name, ArtistName, ID and ArtistDetail are
        // written, plus any extra keys from the constructor.
        if ((!key.equals("LinkDownload")) && (!key.equals("CreatedDate")) && (!key.equals("TotalListen")) && (!key.equals("UploadBy")) && (!key.equals("Lyrics")) && (!key.equals("ArtistAvatar"))) {
          object.put(key, value);
        }
      }
      Logger.info("object = " + object.toString());
      json = object.toString();
    } catch (Exception e) {
      return null;
    }
    return json;
  }
}
