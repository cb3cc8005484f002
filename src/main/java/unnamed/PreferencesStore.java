package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings record store. Records: 1 user id, 2 stored password cipher, 3 login name,
 * 4 quality, 6 auto-next, 7 shuffle, 8 repeat one, 10 session key.
 */
public final class PreferencesStore {
	private RecordStore store;

	/**
	 * The store is created if missing.
	 */
	public final void open() throws RecordStoreException {
		store = RecordStore.openRecordStore("Settings", true);
		// All ten records exist from the start, so each can be set by its id.
		while (store.getNextRecordID() <= 10) {
			store.addRecord(new byte[0], 0, 0);
		}
	}

	public final void close() throws RecordStoreException {
		store.closeRecordStore();
	}

	/**
	 * getRecord returns null for a record with no data; that comes back as an empty array.
	 */
	public final byte[] read(int recordId) throws RecordStoreException {
		byte[] data = store.getRecord(recordId);
		return data == null ? new byte[0] : data;
	}

	private void write(int recordId, String value) throws RecordStoreException {
		// Null is stored as an empty record. Text is stored in the platform's default encoding.
		byte[] data = value == null ? new byte[0] : value.getBytes();
		store.setRecord(recordId, data, 0, data.length);
	}

	/**
	 * Record ids 5 and 9 have no setter here.
	 */
	public final void setUserId(String value) throws RecordStoreException {
		write(1, value);
	}

	public final void setStoredPassword(String value) throws RecordStoreException {
		write(2, value);
	}

	public final void setAccountName(String value) throws RecordStoreException {
		write(3, value);
	}

	public final void setQuality(String value) throws RecordStoreException {
		write(4, value);
	}

	public final void setAutoSwitchOnEnd(String value) throws RecordStoreException {
		write(6, value);
	}

	public final void setShuffle(String value) throws RecordStoreException {
		write(7, value);
	}

	public final void setRepeatOne(String value) throws RecordStoreException {
		write(8, value);
	}

	public final void setSessionKey(String value) throws RecordStoreException {
		write(10, value);
	}
}
