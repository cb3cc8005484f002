package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** E3: the sleep timer counts down, can be cancelled, and ends the program at the time. */
public class SettingsSleepTimerTest {
	@Test
	public void timerCountsDownCancelsAndEndsTheProgram() throws Exception {
		Phone.bootAs("lan", "matkhau1");
		Phone.watchPhone();
		clock(10, 58);
		Phone.choose("Thiết lập");
		Phone.waitText("Tự động tắt");
		Phone.press(Phone.box(5)); // after 24, 128 kbps, auto-next, repeat, shuffle
		// the wheels start two minutes ahead, in the next hour
		final ChoiceItem hour = Phone.nth(ChoiceItem.class, 0), minute = Phone.nth(ChoiceItem.class, 1);
		assertEquals("11", hour.getText());
		// an hour and a minute before now (9:57) is tomorrow, 22 hours 59 minutes on
		Phone.onUi(() -> Phone.form().setFocus(hour));
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.onUi(() -> Phone.form().setFocus(minute));
		for (int i = 0; i < 3; i++)
			Phone.key(Phone.UP);
		Phone.choose("Đặt");
		Phone.waitText("Chương trình sẽ tự động ngừng sau 22 tiếng 59 phút nữa.");
		Phone.command(-37);
		Phone.press(Phone.box(5));
		Phone.command(-126);

		// at 0:58 the wheels show 01:00; a minute on is "24:59"
		clock(0, 58);
		Phone.choose("Thiết lập");
		Phone.waitText("Tự động tắt");
		Phone.press(Phone.box(5));
		final ChoiceItem h = Phone.nth(ChoiceItem.class, 0), m = Phone.nth(ChoiceItem.class, 1);
		assertEquals("01:00", h.getText() + ":" + m.getText());
		Phone.onUi(() -> Phone.form().setFocus(m));
		Phone.key(Phone.UP);
		Phone.onUi(() -> Phone.form().setFocus(h));
		Phone.key(Phone.UP);
		Phone.choose("Đặt");
		Phone.waitText("Chương trình sẽ tự động ngừng sau 1 phút nữa.");
		Phone.waitText("Tự động tắt sau : 00:5");
		Phone.command(-37); // closes the message
		Phone.choose("Đặt"); // the same time again only tells the time left
		Phone.waitText("Chương trình sẽ tự động ngừng sau 00 phút 5");
		Phone.command(-37);
		Phone.press(Phone.box(5));
		Phone.waitFor(() -> Phone.text().contains(Phone.nfc("Tự động tắt\n")), "not cancelled");
		Phone.pause(1500);
		assertFalse(Phone.text().contains(Phone.nfc("Tự động tắt sau")));

		Phone.press(Phone.box(4)); // shuffle on: saved at the exit
		Phone.press(Phone.box(5));
		Phone.choose("Đặt");
		Phone.waitText("Chương trình sẽ tự động ngừng sau 1 phút nữa.");
		long set = System.currentTimeMillis(), end = set + 75000;
		String at = h.getText() + ":" + m.getText();
		// back to the settings later: the timer shows ticked at its time and keeps counting
		Phone.command(-37);
		Phone.command(-126);
		Phone.choose("Thiết lập");
		Phone.waitText("Tự động tắt sau : 00:");
		assertTrue(Phone.box(5).isChecked());
		assertEquals(at, Phone.nth(ChoiceItem.class, 0).getText() + ":" + Phone.nth(ChoiceItem.class, 1).getText());
		while (!Phone.exited && System.currentTimeMillis() < end)
			Phone.pause(500);
		assertTrue("the program did not end", Phone.exited);
		assertTrue("ended early", System.currentTimeMillis() - set > 55000);
		RecordStore s = RecordStore.openRecordStore("Settings", false);
		assertEquals("1", new String(s.getRecord(7)));
	}

	/** Puts the phone's clock at h:m, 0 seconds. */
	static void clock(int h, int m) {
		long off = ((h * 60 + m) * 60000L - System.currentTimeMillis() % 86400000 + 86400000) % 86400000;
		TimeZone.setDefault(new SimpleTimeZone((int) (off > 43200000 ? off - 86400000 : off), "Phone"));
	}
}
