package unnamed;

/**
 * Row of the news list: the item's title. One label is reused for every row.
 */
public final class TopicEntryRenderer extends LabelItem implements Renderer {
    private LabelItem detailLabel = new LabelItem("");

    public TopicEntryRenderer() {
        setIcon(AppState.getInstance().icons[6].resize(25, 25));
    }

    public final Component createItemView(Object item, int index, boolean selected) {
        setText(((TopicEntry) item).getName());
        // The same label comes back for every row, so it must be drawn before the next call.
        return this;
    }

    public final Component getDetailView() {
        return detailLabel;
    }
}
