/*
 * Encrypts the text's UTF-8 bytes with RC4 under key and returns two lowercase hex digits per
 * byte. Each call starts a fresh key schedule, so repeated calls give the same output.
 */
package unnamed;

/**
 * RC4 with the given key over the UTF-8 bytes of the text; the result is lowercase hex.
 */
public final class Crypter {
	private final byte[] key;
	private final String text;

	public Crypter(byte[] key, String text) {
		this.key = key;
		this.text = text;
	}

	public final String encrypt() {
		byte[] data;
		try {
			data = text.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			data = text.getBytes();
		}
		int[] s = new int[256];
		for (int i = 0; i < 256; i++) {
			s[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			// The key must hold at least one byte, or i % key.length divides by zero.
			j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		StringBuffer hex = new StringBuffer();
		for (int k = 0, i = 0, j = 0; k < data.length; k++) {
			i = (i + 1) & 0xff;
			j = (j + s[i]) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			int b = (data[k] ^ s[(s[i] + s[j]) & 0xff]) & 0xff;
			// Writing the high and low nibbles separately keeps leading zeros, so byte 0x0a
			// becomes "0a".
			hex.append(Integer.toHexString(b >> 4)).append(Integer.toHexString(b & 15));
		}
		return hex.toString();
	}
}
