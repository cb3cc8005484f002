/*
 * Stand-in launcher; test and run class path only, never shipped.
 * Starts the music service stand-in (MusicServer), points the JVM's http proxy at it, prepares the
 * memory card (user.home becomes target/emu, so the JSR-75 file system's root is
 * target/emu/.microemulator/filesystem; it holds the root folder "E:") and runs MicroEmulator with the MIDlet:
 * in a window, or headless with the argument --headless or -Dheadless=true.
 * Tests call Launcher.startHeadless(), which returns once the MIDlet runs, in this JVM.
 */
package stub;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDevice;

public final class Launcher {
    public static final String MIDLET = "App.MusicMidlet";
    static final File HOME = new File(System.getProperty("emu.home", "target/emu")).getAbsoluteFile();
    /** The folder that stands for the phone's memory card: file:///E:/x is CARD/E:/x. */
    public static final File CARD = new File(HOME, ".microemulator/filesystem");

    public static void main(String[] args) throws Exception {
        boolean headless = Boolean.getBoolean("headless") || Arrays.asList(args).contains("--headless");
        org.microemu.app.Main.main(arguments(headless, false));
    }

    /** Starts server and MIDlet headless in this JVM (system class loader, so tests share statics). */
    public static synchronized void startHeadless() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() != null) return;
        final String[] args = arguments(true, true);
        Thread t = new Thread(() -> org.microemu.app.Main.main(args), "emulator");
        t.setDaemon(true);
        t.start();
        t.join(30000); // headless Main returns once startApp has returned
        if (MIDletBridge.getCurrentMIDlet() == null) throw new IllegalStateException("MIDlet did not start");
    }

    static String[] arguments(boolean headless, boolean systemLoader) throws IOException {
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("http.proxyHost", loopback);
        System.setProperty("http.proxyPort", String.valueOf(MusicServer.start()));
        // The emulator keeps its settings, and the file system its root, under user.home.
        System.setProperty("user.home", HOME.getPath());
        new File(CARD, "E:").mkdirs();
        System.setProperty("fileconn.dir.memorycard", "file:///E:/");
        // --resizableDevice 240 320 leaves the MIDlet's screen at 176x176: the Phone device is 240x320.
        List<String> a = new ArrayList<String>(Arrays.asList("--impl", "org.microemu.cldc.file.FileSystem",
                "--device", Phone.class.getName()));
        if (headless) a.add("--headless");
        if (systemLoader) a.add("--usesystemclassloader");
        a.add(MIDLET);
        return a.toArray(new String[0]);
    }

    /** The phone: the resizable device with a 240x320 screen. */
    public static class Phone extends J2SEDevice {
        public void init(EmulatorContext context) {
            super.init(context, "org/microemu/device/resizable/device.xml");
            DeviceDisplayImpl d = (DeviceDisplayImpl) getDeviceDisplay();
            d.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
            d.setDisplayPaintable(new Rectangle(0, 0, 240, 320));
        }
    }
}
