package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The toolkit: a handler that throws leaves the phone answering its keys; list filling with no
 * list; a sprite's frames and a lazy icon's size.
 */
public class RuleEventTest {
	static ScreenForm form(ActionListener l) {
		ScreenForm f = new ScreenForm("Thử");
		f.addCommand(new DialogButton("OK", 1));
		f.addListener(l);
		return f;
	}

	@Test
	public void aThrowingHandlerIsLoggedAndTheNextKeyIsHandled() throws Exception {
		Phone.boot();
		Phone.waitText("Đăng nhập");
		Phone.onUi(() -> ((Dialog) Phone.form()).dispose());
		Phone.onUi(form(e -> {
			throw new IllegalStateException("handler");
		})::show);
		Phone.key(Phone.RIGHT_SOFT);
		boolean[] ran = new boolean[1];
		Phone.onUi(form(e -> ran[0] = true)::show);
		Phone.key(Phone.RIGHT_SOFT);
		assertTrue(ran[0]);
	}

	/** A list filled with no list component refuses and leaves the form's list in place. */
	@Test
	public void fillingNoListRefuses() throws Exception {
		Phone.boot();
		ScreenForm f = new ScreenForm("Thử");
		PlaylistManager shown = new PlaylistManager();
		f.add(shown);
		BackgroundTask songs = new BackgroundTask();
		songs.add(new Song(new Hashtable()));
		assertFalse(ListSubmitter.submit((byte) 6, songs, null, f));
		assertTrue(f.contains(shown));
	}

	/** A sprite's frames read again after the image is freed; a lazy icon answers its new size. */
	@Test
	public void spriteFramesAndLazyIconSize() throws Exception {
		Phone.boot();
		if (System.getProperty("microedition.platform") == null)
			System.setProperty("microedition.platform", "phone"); // a phone sets it: the image is freed
		AnimatedSprite s = AnimatedSprite.fromImage(new Icon(javax.microedition.lcdui.Image.createImage(20, 10)), 0, 0);
		s.setFrameConfig(10, 10, 100);
		assertNotNull(s.currentFrame());
		assertNotNull(s.currentFrame());

		LazyIcon icon = LazyIcon.fromBytes(Files.readAllBytes(Paths.get("src/main/resources/icon_10.png")));
		assertEquals(32, icon.getWidth());
		icon.setSize(16, 8);
		assertEquals(16, icon.getWidth());
		assertEquals(8, icon.getHeight());
	}
}
