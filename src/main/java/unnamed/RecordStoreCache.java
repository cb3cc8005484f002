package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * Stores entries in RMS. A single record store is used for storing the index and multiple
 * pages for the actual data. To prevent the amount of pages from exploding,
 * the amount of pages is limited to 8 (specified in {@link RecordStoreCache#pageCount}).
 * When the last page is full, {@link RecordStoreCache#put(String, CacheValue, byte[])}
 * wraps around to the first page again.
 */
public final class RecordStoreCache {

    /**
     * Maximum size in bytes of a single page.
     */
    private int pageSize = 65536;
    
    /**
     * The maximum amount of pages supported. The page counter wraps around
     * to the first page when the limit is reached.
     */
    private int pageCount = 8;
    
    /** The current page */
    private int currentPage = 0;

    /**
     * Cache values are serialized and stored at this location.
     */
    private String tocName = "CacheTOC";

    private String storePrefix = "Cache";
    
    /**
     * Maps each key to a {@link unnamed.TocEntry}.
     * This entry contains a pointer to a location in RMS which contains the requested
     * value.
     */
    private Hashtable entries = new Hashtable();

    /**
     * Holds values that have not been written to a page yet.
     */
    private MemoryCache memoryCache = new MemoryCache();

    /**
     * The class object is resolved once and kept in a static field, so later instances reuse it; a
     * missing class fails construction with NoClassDefFoundError.
     */
    private Class entryClass = entryClassRef == null? entryClassRef = loadClass("unnamed.CacheValue") : entryClassRef;
    private static Class entryClassRef;

    private static RecordStoreCache instance;
    
    /**
     * Loads the table of contents from the record store.
     */
    public void load() {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore(tocName, true);
            
            // Read toc
            if (rs.getNumRecords() != 0) {
                ByteArrayInputStream bais = new ByteArrayInputStream(rs.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);
                
                // The TOC record starts with the page that was current when it was written,
                // followed by entries until the stream is exhausted.
                currentPage = dis.readInt();
                entries.clear();

                while(dis.available() > 0) {
                    String id = dis.readUTF();
                    int page = dis.readInt();
                    int pointer = dis.readInt();
                    int length  = dis.readInt();
                    
                    // Deserialize the value
                    CacheValue cacheValue = null;
                    // Without an entry class the value fields are not read, so the next readUTF
                    // starts inside the serialized value and fails, sending load into the catch
                    // path.
                    if(entryClass != null) {
                        cacheValue = (CacheValue)entryClass.newInstance();
                        cacheValue.read(dis);
                    } 
                    
                    TocEntry entry = new TocEntry(this, cacheValue, page, pointer, length);
                    entries.put(id, entry);
                    
                    // Entries on the current page go back to the memory cache and are dropped from
                    // the toc, so the next flush writes them to that page again
                    if(page == currentPage) {
                        // This runs while the entry is still in the map, because read looks the
                        // key up there; removing it first would make read return null.
                        put(id, cacheValue, read(id));
                        Logger.log("put cache");
                        entries.remove(id);
                    }
                }
            }
            
            rs.closeRecordStore();
        }  catch(Exception e) {
            e.printStackTrace();
            
            // Data is now invalid. Delete old record stores.
            try {
                // rs is still null if openRecordStore threw, so this throws and the store is never
                // deleted or recreated.
                rs.closeRecordStore();
                RecordStore.deleteRecordStore(tocName);
                RecordStore.openRecordStore(tocName, true);
            } catch(Exception e2) {
                e.printStackTrace();
            }
        }
    }
    
    public synchronized static RecordStoreCache getInstance() {
        if(instance == null) instance = new RecordStoreCache();
        return instance;
    }
    
    /**
     * Reads the data for a key from the memory cache, or from its page in RMS.
     */
    public final byte[] read(String key) {
        byte[] data = memoryCache.get(key);
    
        // If cache miss, read from recordstore
        if(data == null) {
            TocEntry entry = (TocEntry)entries.get(key);
            // Returns null for keys found in neither the memory cache nor the TOC.
            if(entry == null) return data;
            
            RecordStore rs = null;
            try {                          
                // Read from the current TOC entry
                rs = RecordStore.openRecordStore(storePrefix + entry.page, true);
                data = new byte[entry.length];
                // Each page holds a single record (id 1), and an entry is a slice of it at pointer
                // with the given length; a slice past the record end throws and null is returned.
                System.arraycopy(rs.getRecord(1), entry.pointer, data, 0, entry.length);
                rs.closeRecordStore();
            } 
            catch(Exception e) {
                System.out.println("Page nbr: " + entry.page);
                System.out.println("Entry pointer: " + entry.pointer + "   Entry length: " + entry.length);
                try {
                    // rs is null if the open failed, in which case this line throws and the inner
                    // catch only prints that; else the page is closed.
                    System.out.println("Page: " + rs + "   records: " + rs.getNumRecords() + 
                            "   size: " + rs.getSize());
                    rs.closeRecordStore();
                }
                catch(Exception ex) { ex.printStackTrace(); }
                e.printStackTrace(); 
            }
        }
        
        return data;
    }

    /**
     * Checks the data against the page size.
     * Writes the memory cache to recordstore and moves to the next page when the page size is reached.
     */
    public final void put(String key, CacheValue cacheValue, byte[] data) {
        if(data == null) {
            System.out.println("Cache put error: data is null, might be caused by out of memory error");
            return;
        }
        // A value larger than one page can never fit, so it is rejected rather than split across
        // pages.
        if(data.length > pageSize) {
            System.out.println("Cache put error: data sizes greater than the page size not supported.");
            return;
        }
        
        int readySize = memoryCache.size() + data.length;
        
        // When the value does not fit on the current page beside the values waiting in memory,
        // those are written to the page first.
        if(readySize > pageSize) {
            flush();
            
            currentPage++;
            // Page numbers run from 0 to pageCount - 1; after the last page the counter returns to
            // 0, so the oldest page is overwritten.
            if(currentPage == pageCount)
                currentPage = 0;
        }
        
        memoryCache.put(key, cacheValue, data);
        Logger.log("put cache");
    }
    
    /**
     * @param key
     */
    public final boolean contains(String key) {
        return memoryCache.contains(key) || entries.containsKey(key);
    }
    
    public final int size() {
        return 0;
    }
    
    public final void clear() {
        flush();
        memoryCache.clear();
        entries.clear();
    }
    
    /**
     * Write the contents of the current memory cache as a single record to recordstore.
     * Also add / update an entry to the toc record.
     */
    private void flush() {
        try {     
            // Ensure there's no more data on the page
            try {
                // Deleting the page store drops every value stored on it, so TOC entries that
                // point into it are removed as well; a failed delete skips that removal.
                RecordStore.deleteRecordStore(storePrefix + currentPage);
                
                Enumeration keys = entries.keys();
                while(keys.hasMoreElements()) {
                    String key = (String)keys.nextElement();
                    TocEntry entry = (TocEntry)entries.get(key);
                    // The map is changed while its key enumeration is still open.
                    if(entry.page == currentPage) entries.remove(key);
                }
            }
            catch(Exception e) { }
            
            // Add all entries to the pageRS
            byte[] data = serializePages();
            // The memory cache is emptied only after its contents have been copied into the page
            // buffer.
            memoryCache.clear();
            
            // Write the contents of the page
            RecordStore pageRS = RecordStore.openRecordStore(storePrefix + currentPage, true);
            try {
                pageRS.addRecord(data, 0, data.length);
            } finally {
                pageRS.closeRecordStore();
            }
     
            // Update the toc data
            data = serializeToc();
            RecordStore tocRS = RecordStore.openRecordStore(tocName, true);
            // The TOC lives in record 1; it is added on the first flush and overwritten after
            // that.
            if(tocRS.getNumRecords() == 0)
                tocRS.addRecord(data, 0, data.length);
            else
                tocRS.setRecord(1, data, 0, data.length);
            tocRS.closeRecordStore();
        } 
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(OutOfMemoryError e2) {
            System.out.println("RecordStoreCache.write() - Error: out of memory.");
        }
    }
    
    /**
     * Encodes the memory cache values in a single record as a byte array.
     * This array is written to a page in RMS.
     */
    private byte[] serializePages() {
        String[] keys = memoryCache.keys();
        // Create new page
        
        byte[] data = new byte[memoryCache.size()];
        // Running byte offset into the page, e.g. values of 10 and 20 bytes get pointers 0 and 10.
        int pointer = 0;
        
        for(int i = 0; i < keys.length; i++) {
            String key = keys[i];
            CacheValue cacheValue = memoryCache.getCacheValue(key);
            byte[] value = memoryCache.get(key);
            
            int valueLength = value.length;
            
            // Store the values in the toc
            entries.put(key, new TocEntry(this, cacheValue, currentPage, pointer, valueLength));
            
            // Store the values on the page
            System.arraycopy(value, 0, data, pointer, value.length);
            
            // Set the value pointer
            pointer += valueLength;
        }
        return data;
    }
    
    /**
     * Serializes the toc to a byte array.
     */
    private byte[] serializeToc()  {
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bas);
        
        try {   
            // Store the current page for next initialization
            dos.writeInt(currentPage);
            
            // Store pointers to the cache entries
            Enumeration keys = entries.keys();
            while(keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                TocEntry entry = (TocEntry)entries.get(key);
                dos.writeUTF(key);
                dos.writeInt(entry.page);
                dos.writeInt(entry.pointer);
                dos.writeInt(entry.length);
                
                // Serialize the values
                if(entry.value != null)
                    entry.value.write(dos);
            }
        }  catch(Exception e) {
            e.printStackTrace();
        }
        
        return bas.toByteArray();
    }

    private static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // The checked exception is rethrown as an Error, so it needs no handling in a field
            // initializer.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
