/*
 * Keeps two lists: all, the Vector passed in (not copied), and items, the rows shown. items is the
 * same Vector as all until setFilter makes a filtered copy, and clear makes them the same again.
 * addItem and removeItem change both, so a row added or removed while filtered also changes the
 * full list.
 */
package unnamed;

import java.util.Vector;

/**
 * List model of PlaylistManager: the rows and the selected row. setFilter shows only the rows whose
 * name holds the given text (the singer list's name filter).
 */
public class SongAdapter {
    private final Vector all;
    private Vector items;
    private int selectedIndex;

    public SongAdapter(Vector items) {
        this.all = items;
        this.items = items;
    }

    /**
     * A case-insensitive substring test on a singer's name or on toString; an empty text matches
     * every row. The selection goes back to the first row.
     */
    public void setFilter(String text) {
        String find = text.toLowerCase();
        Vector shown = new Vector();
        for (int i = 0; i < all.size(); i++) {
            Object item = all.elementAt(i);
            String name = item instanceof Singer ? ((Singer) item).getName() : item.toString();
            if (name.toLowerCase().indexOf(find) >= 0)
                shown.addElement(item);
        }
        items = shown;
        selectedIndex = 0;
    }

    public int size() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.elementAt(index);
    }

    public void addItem(Object item) {
        items.addElement(item);
        if (items != all)
            all.addElement(item);
    }

    public void removeItem(int index) {
        all.removeElement(items.elementAt(index));
        if (items != all)
            items.removeElementAt(index);
        setSelectedIndex(selectedIndex);
    }

    public void clear() {
        all.removeAllElements();
        items = all;
        selectedIndex = 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // On an empty list the clamp gives max(0, -1) = 0, so the index is 0 even with no row.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
    }

    Vector getItems() {
        return items;
    }
}
