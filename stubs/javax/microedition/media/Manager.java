/*
 * Stand-in for the phone's MMAPI Manager (JSR-135), ahead of MicroEmulator's jar whose
 * createPlayer(String) returns null. Test and run class path only; never ships with the program.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public final class Manager {

    /** Opens the locator (http:// or file:), reads the whole stream and hands it to a player. */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        Connection c = Connector.open(locator, Connector.READ);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean broken = false;
        try {
            long length = -1;
            if (c instanceof HttpConnection) {
                HttpConnection h = (HttpConnection) c;
                if (h.getResponseCode() != HttpConnection.HTTP_OK) throw new IOException("HTTP " + h.getResponseCode());
                length = h.getLength();
            }
            InputStream in = ((InputConnection) c).openInputStream();
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            } catch (IOException e) {
                if (out.size() == 0) throw e;
                broken = true; // plays what arrived, then reports an error
            } finally {
                in.close();
            }
            if (length >= 0 && out.size() < length) broken = true;
        } finally {
            c.close();
        }
        return new StreamPlayer(out.toByteArray(), broken);
    }
}
