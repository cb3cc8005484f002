package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The stores the settings jobs rest on: the settings record store, the free-download counter, the
 * record-store cache; and the card file a download writes.
 */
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
		DownloadManager.autoNext = 0;
		DownloadManager.shuffleMode = 1;
		DownloadManager.repeatOne = 1;
		dm.saveData();
		DownloadManager.musicQuality = 1;
		DownloadManager.shuffleMode = 0;
		DownloadManager.repeatOne = 0;
		DownloadManager.autoNext = 1;
		Method load = DownloadManager.class.getDeclaredMethod("loadData");
		load.setAccessible(true);
		load.invoke(dm);
		assertEquals(2, DownloadManager.musicQuality);
		assertEquals(0, DownloadManager.autoNext);
		assertEquals(1, DownloadManager.shuffleMode);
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

	/** A download whose network read fails closes the card file it was writing; a direct one says it failed. */
	@Test
	public void failedReadClosesTheFile() throws Exception {
		int n = CardSteps.openFiles();
		Method save = DownloadManager.class.getDeclaredMethod("saveStreamToFile", InputStream.class, String.class,
				boolean.class, long.class, boolean.class, String.class);
		save.setAccessible(true);
		InputStream lost = new InputStream() {
			public int read() throws IOException {
				throw new IOException("connection lost");
			}
		};
		DownloadManager.getInstance().cancelled = false;
		assertEquals(Boolean.FALSE, save.invoke(DownloadManager.getInstance(), lost, "S01", true, 5000L, true, ""));
		assertEquals(n, CardSteps.openFiles());
		// a direct download tells the user (its message waits to be closed)
		new Thread(() -> {
			try {
				save.invoke(DownloadManager.getInstance(), lost, "S01", false, 5000L, true, "");
			} catch (Exception e) {
			}
		}).start();
		Phone.waitText("Kết nối máy chủ thất bại.");
		Phone.command(-37);
	}

	/** Values put in the cache are kept, written to their pages when one fills or on clear, and loaded again. */
	@Test
	public void cacheKeepsValuesThroughFlushAndLoad() throws Exception {
		byte[] a = new byte[40000], b = new byte[30000], c = {4, 5, 6};
		a[0] = 1;
		b[29999] = 2;
		RecordStoreCache cache = new RecordStoreCache();
		cache.put("a", new CacheValue(), a);
		cache.put("b", new CacheValue(), b); // a and b don't fit one page: a is written to its page
		cache.put("c", new CacheValue(), c);
		assertArrayEquals(a, cache.read("a"));
		assertArrayEquals(b, cache.read("b"));
		cache.clear(); // writes b and c and the index
		RecordStoreCache loaded = new RecordStoreCache();
		loaded.load();
		assertArrayEquals(a, loaded.read("a"));
		assertArrayEquals(b, loaded.read("b"));
		assertArrayEquals(c, loaded.read("c"));
	}

	/** Sorting objects by their text keeps the objects themselves. */
	@Test
	public void sortObjectsKeepsTheObjects() {
		BackgroundTask items = new BackgroundTask();
		Integer two = Integer.valueOf(2), one = Integer.valueOf(1);
		items.add(two);
		items.add(one);
		BackgroundTask sorted = FileStorage.sortObjects(items);
		assertSame(one, sorted.elementAt(0));
		assertSame(two, sorted.elementAt(1));
	}
}
