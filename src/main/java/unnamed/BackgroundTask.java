package unnamed;

import java.util.Vector;

/**
 * A list of items (songs, playlists, ids ...).
 */
public class BackgroundTask extends Vector {
	public BackgroundTask() {
	}

	public BackgroundTask(int capacity) {
		super(capacity);
	}

	public boolean add(Object item) {
		addElement(item);
		return true;
	}

	public Object get(int index) {
		return elementAt(index);
	}

	public void clear() {
		removeAllElements();
	}

	public void removeAt(int index) {
		removeElementAt(index);
	}

	public void insertAt(Object item, int index) {
		insertElementAt(item, index);
	}

	public Object[] toArray() {
		Object[] items = new Object[size()];
		copyInto(items);
		return items;
	}

	/** Drops the items of a list that is no longer shown. */
	public void cancel() {
		removeAllElements();
	}
}
