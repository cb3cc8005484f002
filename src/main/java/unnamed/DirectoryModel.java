package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * A folder tree: the subfolders of a node (null is the root).
 */
interface DirectoryModel {
    /**
     * Throws IOException when the node can't be listed. DirectoryCache reads each element as a
     * folder path String ending in '/'.
     */
    Vector listDirectories(Object node) throws IOException;
}
