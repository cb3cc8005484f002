package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The memory-card folder tree of the scan screen, one check box per folder. Checking a folder
 * shows its subfolders below it, checked; unchecking hides them. After each change entries holds
 * every shown folder, as "E:/a/b/" mapped to "1" (checked) or "0"; the scan reads it.
 */
public final class DirectoryCache extends ItemContainer implements ActionListener {
    /**
     * Static and shared. store() rebuilds it in full after every change, so it holds only folders
     * that are still shown.
     */
    public static Hashtable entries = new Hashtable();
    private final DirectoryModel model;
    // The shown folders in tree order: their paths and their check boxes.
    private final Vector paths = new Vector();
    private final Vector boxes = new Vector();

    public DirectoryCache(DirectoryModel model) {
        super(new BorderLayout(2));
        this.model = model;
        // The card's own folders start at row 0, unchecked.
        addFolders(null, 0, false);
    }

    /** Shows the subfolders of path (null: the card) from row index on. */
    private void addFolders(String path, int index, boolean checked) {
        try {
            Vector folders = model.listDirectories(path);
            for (int i = 0; i < folders.size(); i++) {
                String folder = (String) folders.elementAt(i);
                String key = StringUtil.replace(folder, "file:///", "");
                StringBuffer label = new StringBuffer();
                // One indent per level below the card, then the folder's own name.
                for (int j = key.indexOf('/') + 1; j < key.length() - 1; j++) {
                    if (key.charAt(j) == '/') {
                        label.append("   ");
                    }
                }
                // E.g. "E:/a/b/" gets one indent (the '/' after "a"), and then the name "b" once
                // the trailing '/' is cut.
                String name = key.substring(0, key.length() - 1);
                label.append(name.substring(name.lastIndexOf('/') + 1));
                CheckBoxItem box = new CheckBoxItem(label.toString());
                box.setChecked(checked);
                box.addListener(this);
                // Inserting at index + i keeps the subfolders in order right after their parent.
                // paths, boxes and the components stay index-aligned.
                paths.insertElementAt(folder, index + i);
                boxes.insertElementAt(box, index + i);
                insertComponent(index + i, box);
            }
        } catch (IOException e) {
            Logger.warn("listDirectories " + e);
        }
        store();
    }

    public final void onEvent(Event e) {
        int i = boxes.indexOf(e.getSource());
        String path = (String) paths.elementAt(i);
        // Rows that follow and start with this path are its descendants. The trailing '/' keeps
        // "E:/ab/" from matching "E:/a/". The old subtree is cleared before it is rebuilt or
        // hidden.
        while (i + 1 < paths.size() && ((String) paths.elementAt(i + 1)).startsWith(path)) {
            paths.removeElementAt(i + 1);
            removeComponent((Component) boxes.elementAt(i + 1));
            boxes.removeElementAt(i + 1);
        }
        if (((CheckBoxItem) boxes.elementAt(i)).isChecked()) {
            // A newly checked folder lists its subfolders again, all checked; addFolders also
            // stores.
            addFolders(path, i + 1, true);
        } else {
            // Unchecked: only the states need storing.
            store();
        }
    }

    /** entries becomes the states of the shown folders. */
    private void store() {
        entries.clear();
        for (int i = 0; i < boxes.size(); i++) {
            String state = ((CheckBoxItem) boxes.elementAt(i)).isChecked() ? "1" : "0";
            entries.put(StringUtil.replace((String) paths.elementAt(i), "file:///", ""), state);
        }
    }
}
