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

	/**
	 * Always returns true, as the list takes any item.
	 */
	public boolean add(Object item) {
		addElement(item);
		return true;
	}

	/** Drops the item at index, as its row leaves the list shown. */
	public void removeAt(int index) {
		removeElementAt(index);
	}

	/**
	 * A new array holding the items in order; later changes to the list don't reach it.
	 */
	public Object[] toArray() {
		Object[] items = new Object[size()];
		copyInto(items);
		return items;
	}
}
