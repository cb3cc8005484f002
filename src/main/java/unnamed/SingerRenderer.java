package unnamed;

/**
 * Row of the singer list: the singer's name. One label is reused for every row.
 */
public final class SingerRenderer extends LabelItem implements Renderer {
    private LabelItem detailLabel = new LabelItem("");

    public SingerRenderer() {
        setIcon(AppState.getInstance().icons[7].resize(25, 25));
    }

    /**
     * Returns the same label with new text each time, so each row has to be painted before the
     * next is requested.
     */
    public final Component createItemView(Object item, int index, boolean selected) {
        setText(((Singer) item).getName());
        return this;
    }

    public final Component getDetailView() {
        return detailLabel;
    }
}
