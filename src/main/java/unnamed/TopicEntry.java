package unnamed;

import java.util.Hashtable;

/**
 * A news item: Name, Description, PictureURL; its article text once it has been fetched.
 */
public final class TopicEntry extends DataRecord {
	private String content;

	public TopicEntry(Hashtable values) {
		super(values);
	}

	public final String getName() {
		return field("Name");
	}

	public final String getDescription() {
		return field("Description");
	}

	public final String getUrl() {
		// The picture address; the article text comes only through setContent.
		return field("PictureURL");
	}

	public final void setContent(String content) {
		this.content = content;
	}

	/** True once the article text is here. */
	public final boolean hasContent() {
		// Null until setContent; setting null makes this false again.
		return content != null;
	}

	public final String getContent() {
		return content;
	}
}
