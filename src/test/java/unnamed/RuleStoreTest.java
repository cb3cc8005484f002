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
