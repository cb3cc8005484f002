/*
 * Directory model over the file connection API: a null parent yields the memory card root taken
 * from a system property, a path yields its visible subdirectories, and isFile tells files from
 * directories.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

final class FileBrowser implements DirectoryModel {
    private final DownloadManager controller;

    FileBrowser(DownloadManager downloadManager) {
        this.controller = downloadManager;
    }

    public final Vector listDirectories(Object object) throws IOException {
        Vector<String> vector = new Vector<>();
        // With no such property set, the root list comes back empty.
        if (object == null) {
            String memoryCard;
            if ((memoryCard = System.getProperty("fileconn.dir.memorycard")) != null) {
                vector.addElement(memoryCard);
            }
            return vector;
        }
        String path = (String) object;
        // Opened read-only; the finally below closes it even when listing throws.
        FileConnection connection = (FileConnection) Connector.open(path, Connector.READ);
        try {
            if (connection != null && connection.isDirectory()) {
                Enumeration enumeration = connection.list();
                while (enumeration.hasMoreElements()) {
                    // Entry names are appended straight to path, so path is expected to end with a
                    // separator.
                    String entryPath;
                    // Hidden and system entries are skipped
                    if ((entryPath = new StringBuffer().append(path).append(enumeration.nextElement()).toString()).indexOf("/.") == -1
                            && entryPath.indexOf("/!") == -1 && entryPath.indexOf("/#") == -1 && entryPath.indexOf("/$") == -1) {
                        // Each child is opened just to test isDirectory, so only subdirectories
                        // are returned and plain files are dropped.
                        FileConnection entryConnection = (FileConnection) Connector.open(entryPath, Connector.READ);
                        if (entryConnection.isDirectory()) {
                            vector.addElement(entryPath);
                        }
                        entryConnection.close();
                    }
                }
            }
        } finally {
            if (connection != null) connection.close();
        }
        return vector;
    }

    /**
     * True for anything that is not a directory; a failed open throws IOException instead of
     * returning.
     */
    public final boolean isFile(Object object) throws IOException {
        FileConnection fileConnection = (FileConnection) Connector.open((String) object, Connector.READ);
        boolean directory = fileConnection.isDirectory();
        fileConnection.close();
        if (!directory) {
            return true;
        }
        return false;
    }
}
