package unnamed;

public final class CenterLayoutPanel extends ItemContainer implements Renderer {
	private LabelItem	title		= new LabelItem("");
	private LabelItem	loadingBar	= new LabelItem("");

	public CenterLayoutPanel() {
		setLayout(new NullLayout());
		final ItemContainer titleWrapper = new ItemContainer(
				new BorderLayout(2));
		title.getStyle().setAlignment(0);
		titleWrapper.add(title);
		this.add("Center", titleWrapper);
		loadingBar.setVisible(true);
		loadingBar.getStyle().setAlignment(100);
	}

	/**
	 * The single title label is reused for every row, so the returned component holds only the
	 * last text set; data must be a MenuEntry (a genre).
	 */
	public final Component createItemView(Object data, int index, boolean selected) {
		MenuEntry cell = (MenuEntry) data;
		title.setText(cell.getName());
		return title;
	}

	public final Component getDetailView() {	
		return loadingBar;
	}
}
