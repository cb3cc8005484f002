package App;

import javax.microedition.midlet.MIDlet;

import unnamed.AppState;
import unnamed.DownloadManager;
import unnamed.Screen;

/**
 * The MIDlet: sets the statics the program reads, puts the toolkit's display on the phone's Canvas,
 * loads the images and opens screen 0 (the splash, whose loader goes on from there).
 */
public class MusicMidlet extends MIDlet {

	public static MusicMidlet mMidlet;
	public static boolean isWideScreen;
	public static int screenWidth;

	private boolean started;

	protected void startApp() {
		// startApp is called again after each pauseApp; this flag keeps the setup to the first
		// call.
		if (started) {
			return;
		}
		started = true;
		mMidlet = this;
		AppState.setMidlet(this);
		Screen.init(this);
		screenWidth = Screen.getInstance().getWidth();
		isWideScreen = screenWidth > Screen.getInstance().getHeight();
		AppState.getInstance().loadImages();
		// Runs after loadImages, so the icon table is filled before screen 0 is built.
		DownloadManager.getInstance().handleKey(0);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		DownloadManager.getInstance().saveData();
	}
}
