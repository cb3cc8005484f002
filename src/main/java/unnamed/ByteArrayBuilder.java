/*
 * Collects written bytes in memory, and on finish computes their MD5 digest into the inherited
 * buffer and sets hexEnabled. reset clears both, so the builder can be reused.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * MD5 digest of the bytes written; finish puts the 16 digest bytes in buffer.
 */
public final class ByteArrayBuilder extends HexDigestBuilder {
	private static final int[] SHIFT = { 7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21 };
	private static final int[] K = new int[64];

	static {
		for (int i = 0; i < 64; i++) {
			// The long cast keeps products above 2^31 before they are narrowed to their low 32
			// bits.
			K[i] = (int) (long) (Math.abs(Math.sin(i + 1)) * 4294967296.0);
		}
	}

	private final ByteArrayOutputStream input = new ByteArrayOutputStream();

	public final void reset() {
		input.reset();
		hexEnabled = false;
	}

	public final void writeByte(byte value) {
		input.write(value);
	}

	public final void finish() {
		byte[] msg = input.toByteArray();
		// Leaves room for the 0x80 byte and the 8-byte length. A 55-byte message pads to
		// ((55+8)/64+1)*64 = 64 bytes, while 56 bytes need 128.
		int n = ((msg.length + 8) / 64 + 1) * 64;
		byte[] m = new byte[n];
		System.arraycopy(msg, 0, m, 0, msg.length);
		m[msg.length] = (byte) 0x80;
		long bits = (long) msg.length * 8;
		for (int i = 0; i < 8; i++) {
			// The message length in bits is stored little-endian in the last 8 bytes.
			m[n - 8 + i] = (byte) (bits >>> (8 * i));
		}
		int[] h = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476 };
		int[] x = new int[16];
		for (int off = 0; off < n; off += 64) {
			for (int i = 0; i < 16; i++) {
				int p = off + 4 * i;
				x[i] = (m[p] & 0xff) | (m[p + 1] & 0xff) << 8 | (m[p + 2] & 0xff) << 16 | (m[p + 3] & 0xff) << 24;
			}
			int a = h[0], b = h[1], c = h[2], d = h[3];
			for (int i = 0; i < 64; i++) {
				int f, g;
				if (i < 16) {
					f = (b & c) | (~b & d);
					g = i;
				} else if (i < 32) {
					f = (d & b) | (~d & c);
					g = (5 * i + 1) & 15;
				} else if (i < 48) {
					f = b ^ c ^ d;
					g = (3 * i + 5) & 15;
				} else {
					f = c ^ (b | ~d);
					g = (7 * i) & 15;
				}
				int t = d;
				d = c;
				c = b;
				int sum = a + f + K[i] + x[g];
				// Each round of 16 steps uses its own row of four shifts: i>>4 picks the row and
				// i&3 the column.
				int s = SHIFT[(i >> 4) * 4 + (i & 3)];
				b = b + (sum << s | sum >>> (32 - s));
				a = t;
			}
			h[0] += a;
			h[1] += b;
			h[2] += c;
			h[3] += d;
		}
		buffer = new byte[16];
		for (int i = 0; i < 16; i++) {
			// The digest comes out word by word, low byte first.
			buffer[i] = (byte) (h[i / 4] >>> (8 * (i % 4)));
		}
		hexEnabled = true;
	}
}
