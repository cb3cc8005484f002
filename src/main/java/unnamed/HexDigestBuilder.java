/*
 * Collects bytes through the abstract writeByte, either one range or a whole array under the
 * object's lock. toHexString renders buffer as lowercase hex when hexEnabled is set.
 */
package unnamed;

public abstract class HexDigestBuilder
{
  public byte[] buffer;
  public boolean hexEnabled;
  
  public abstract void writeByte(byte value);
  
  public final synchronized void writeRange(byte[] bytes, int offset, int length)
  {
    for (int i = 0; i < length; i++) {
      writeByte(bytes[offset + i]);
    }
  }
  
  public final synchronized void writeBytes(byte[] bytes)
  {
    writeRange(bytes, 0, bytes.length);
  }
  
  public final String toHexString()
  {
    if (!hexEnabled)
      return null;
    StringBuffer hex = new StringBuffer();
    for (int i = 0; i < buffer.length; i++)
    {
      char c1;
      // Each byte yields two digits, high nibble first. For example, -85 (0xAB) gives 10 → 'a' and
      // 11 → 'b', so "ab".
      if ((c1 = (char)(buffer[i] >> 4 & 0xF)) > '\t')
        c1 = (char)(c1 - '\n' + 97);
      else {
        c1 = (char)(c1 + '0');
      }
      hex.append(c1);
      char c2;
      if ((c2 = (char)(buffer[i] & 0xF)) > '\t')
        c2 = (char)(c2 - '\n' + 97);
      else {
        c2 = (char)(c2 + '0');
      }
      hex.append(c2);
    }
    return hex.toString();
  }
}
