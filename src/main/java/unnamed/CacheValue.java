package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * What the cache index keeps beside each entry: the time it was stored.
 */
public class CacheValue {
	/**
	 * Creation time by default; read() replaces it with the stored time.
	 */
	long time = System.currentTimeMillis();

	public void read(DataInputStream in) throws IOException {
		time = in.readLong();
	}

	public void write(DataOutputStream out) throws IOException {
		out.writeLong(time);
	}
}
