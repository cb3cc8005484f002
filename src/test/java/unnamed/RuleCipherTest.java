/*
 * Checks the program's MD5 builder and RC4 password cipher against fixed hex results, and checks
 * MD5 against the platform's MessageDigest for input lengths around its 64-byte block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;

import org.junit.Test;

/** The login's digest (MD5) and the password cipher (RC4, hex) against known vectors. */
public class RuleCipherTest {
	/**
	 * The builder is driven in the order reset, writeBytes, finish, then toHexString, so the hex
	 * digest is read only after finish.
	 */
	static String md5(byte[] b) {
		ByteArrayBuilder d = new ByteArrayBuilder();
		d.reset();
		d.writeBytes(b);
		d.finish();
		return d.toHexString();
	}

	@Test
	public void md5MatchesKnownVectorsAndBlockEdges() throws Exception {
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5(new byte[0]));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", md5("abc".getBytes()));
		assertEquals("57edf4a22be3c955ac49da2e2107b67a",
				md5("12345678901234567890123456789012345678901234567890123456789012345678901234567890".getBytes()));
		// 55 is the longest input whose padding byte and 8-byte length still fit one block
		// (55+1+8=64). Lengths 56 and 120 each need an extra block, and 63, 64 and 65 sit on
		// either side of the block edge.
		for (int n : new int[] { 55, 56, 63, 64, 65, 119, 120, 200 }) {
			byte[] b = new byte[n];
			for (int i = 0; i < n; i++)
				b[i] = (byte) (i * 37 + 200);
			StringBuilder h = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b))
				h.append(String.format("%02x", x));
			assertEquals("length " + n, h.toString(), md5(b));
		}
	}

	@Test
	public void passwordCipherIsRc4InHex() {
		assertEquals("bbf316e8d940af0ad3", new Crypter("Key".getBytes(), "Plaintext").encrypt());
		assertEquals("1021bf0420", new Crypter("Wiki".getBytes(), "pedia").encrypt());
	}
}
