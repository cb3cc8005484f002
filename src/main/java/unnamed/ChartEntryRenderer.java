package unnamed;

/**
 * Row of the chart list: the chart's title. One label is reused for every row.
 */
public final class ChartEntryRenderer extends LabelItem implements Renderer {
    private LabelItem detailLabel = new LabelItem("");

    public ChartEntryRenderer() {
        // Icon slot 3 must have loaded; a null slot makes this throw.
        setIcon(AppState.getInstance().icons[3].resize(25, 25));
    }

    public final Component createItemView(Object item, int index, boolean selected) {
        // The row shows ArtistName, not Name, as the title.
        setText(((ChartEntry) item).getArtist());
        return this;
    }

    public final Component getDetailView() {
        return detailLabel;
    }
}
