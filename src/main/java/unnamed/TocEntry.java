package unnamed;

/**
 * Where a cached value lies: its page, offset and length.
 */
final class TocEntry {
	final CacheValue value;
	final int page;
	/**
	 * Offset of the value within its page.
	 */
	final int pointer;
	final int length;

	TocEntry(RecordStoreCache owner, CacheValue value, int page, int pointer, int length) {
		this.value = value;
		this.page = page;
		this.pointer = pointer;
		this.length = length;
	}
}
