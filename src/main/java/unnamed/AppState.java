package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The running MIDlet, layout flags and the image table loaded from /icon_N.png (one array, read
 * as icons, images or resources).
 */
public class AppState {
	private static AppState instance = new AppState();
	private static MIDlet midlet;
	public static boolean compactLayout, smallScreen, useAlternateImage, wideLayout;
	public static Icon alternateImage, defaultImage;
	/**
	 * Index i holds /icon_i.png; a slot stays null when its file can't be loaded.
	 */
	public Icon[] icons = new Icon[33];

	public static AppState getInstance() {
		return instance;
	}

	public static MIDlet getMidlet() {
		return midlet;
	}

	/**
	 * setMidlet must have run first, or this throws NullPointerException.
	 */
	public void notifyDestroyed() {
		midlet.notifyDestroyed();
	}

	public boolean platformRequest(String url) throws javax.microedition.io.ConnectionNotFoundException {
		return midlet.platformRequest(url);
	}

	/** Called from startApp with the running MIDlet. */
	public static void setMidlet(MIDlet m) {
		midlet = m;
	}

	/** Sets the layout flags from the screen size and loads the image table. */
	public void loadImages() {
		Screen s = Screen.getInstance();
		int w = s.getWidth(), h = s.getHeight();
		// These flags read false until loadImages has run.
		wideLayout = w > h;
		smallScreen = h < 220;
		compactLayout = w < 200;
		for (int i = 0; i < icons.length; i++)
			try {
				// A missing or unreadable image leaves its slot null and the loop goes on, so
				// readers of icons must allow for null.
				icons[i] = Icon.load("/icon_" + i + ".png");
			} catch (Exception e) {
				// no image under this index
			}
	}

	/** The program's look for a form: dark gradient background, light title. */
	public static void applyTheme(ScreenForm f) {
		f.getStyle().setBackgroundType((byte) 6);
		f.getStyle().setGradientStartColor(0x3A1540);
		f.getStyle().setGradientEndColor(0x12061A);
		f.titleBar.getStyle().setFgColor(0xDFACE7);
	}
}
