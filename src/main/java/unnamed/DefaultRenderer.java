package unnamed;

/**
 * Plain row: a song's name and its singer, any other item as its text. One label is reused for
 * every row.
 */
public class DefaultRenderer extends LabelItem implements Renderer {
    private final LabelItem detailLabel = new LabelItem("");

    public Component createItemView(Object item, int index, boolean selected) {
        if (!(item instanceof Song)) {
            // A null item shows as the text "null".
            setText(String.valueOf(item));
            return this;
        }
        Song song = (Song) item;
        String artist = song.getArtistName();
        // Without a singer only the name shows, with no trailing " - ".
        setText(artist == null || artist.length() == 0 ? song.getName() : song.getName() + " - " + artist);
        return this;
    }

    public Component getDetailView() {
        return detailLabel;
    }
}
