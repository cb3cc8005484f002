package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stores the settings jobs rest on: the settings record store and the free-download counter. */
public class RuleStoreTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.boot(); // record stores and the card need the running phone
		Phone.waitText("Đăng nhập");
	}

	@Test
	public void preferencesKeepEachValueUnderItsOwnRecord() throws Exception {
		PreferencesStore s = new PreferencesStore();
		s.open();
		s.setListId("u7");
		s.setUserName("c1f0");
		s.setAccountName("lan");
		s.setMode("2");
		s.setAutoSwitchOnEnd("0");
		s.setErrorCode("1");
		s.setLoadCount("1");
		s.setSessionKey("sk");
		s.close();
		s = new PreferencesStore();
		s.open();
		String[] want = { "u7", "c1f0", "lan", "2", "", "0", "1", "1", "", "sk" };
		for (int id = 1; id <= 10; id++)
			assertEquals("record " + id, want[id - 1], new String(s.read(id)));
		s.close();
	}

	/** Quality, auto-next, shuffle and repeat saved by saveData come back by the start's load. */
	@Test
	public void settingsSurviveSaveAndLoad() throws Exception {
		DownloadManager dm = DownloadManager.getInstance();
		DownloadManager.musicQuality = 2;
		DownloadManager.repeatAll = 0;
		DownloadManager.errorCode = 1;
		DownloadManager.repeatOne = 1;
		dm.saveData();
		DownloadManager.musicQuality = 1;
		DownloadManager.errorCode = 0;
		DownloadManager.repeatOne = 0;
		DownloadManager.repeatAll = 1;
		Method load = DownloadManager.class.getDeclaredMethod("loadData");
		load.setAccessible(true);
		load.invoke(dm);
		assertEquals(2, DownloadManager.musicQuality);
		assertEquals(0, DownloadManager.repeatAll);
		assertEquals(1, DownloadManager.errorCode);
		assertEquals(1, DownloadManager.repeatOne);
	}

	@Test
	public void freeDownloadCounterSurvivesSaveAndLoad() throws Exception {
		FileStorage.storedValue = 7;
		FileStorage.saveStoredValue();
		FileStorage.storedValue = 0;
		FileStorage.getInstance().loadStoredValue();
		assertEquals(7, FileStorage.storedValue);
	}
}
