package unnamed;

/**
 * Row of the topic list: the topic's name. One label is reused for every row.
 */
public final class TrackInfoRenderer extends LabelItem implements Renderer {
    private LabelItem detailLabel = new LabelItem("");

    public TrackInfoRenderer() {
        setIcon(AppState.getInstance().icons[19].resize(25, 25));
    }

    public final Component createItemView(Object item, int index, boolean selected) {
        setText(((TrackInfo) item).getName());
        // Every row gets this one label back; draw it before asking for another row.
        return this;
    }

    public final Component getDetailView() {
        return detailLabel;
    }
}
