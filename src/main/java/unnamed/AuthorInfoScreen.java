/*
 * Draws PlaylistEntry rows in a list, with one instance serving every row. An unselected row is
 * this label, showing the entry name and a resized icon. The selected row is a shared container
 * whose author label reads "Tác Giả: " plus the author. Each call overwrites the shared labels'
 * text.
 */
package unnamed;

public final class AuthorInfoScreen
  extends LabelItem
  implements Renderer
{
  private LabelItem titleLabel = new LabelItem("");
  private LabelItem authorLabel = new LabelItem("");
  private ItemContainer selectedRow;
  private LabelItem detailLabel;
  
  public AuthorInfoScreen() {
    selectedRow = new ItemContainer(new BorderLayout(2));
    detailLabel = new LabelItem("");
    titleLabel.getStyle().setPadding(0);
    titleLabel.setFocusable(false);
    titleLabel.getStyle().setBorder(null);
    authorLabel.getStyle().setPadding(0);
    selectedRow.add(titleLabel);
    selectedRow.add(authorLabel);
    // The title label is filled in for the selected row but stays hidden, so only the author line
    // shows.
    titleLabel.setVisible(false);
    setIcon(AppState.getInstance().icons[5].resize(25, 25));
    detailLabel.setCentered(true);
    detailLabel.getStyle().setPadding(100);
  }
  
  public final Component createItemView(Object item, int index, boolean selected)
  {
    PlaylistEntry entry = (PlaylistEntry)item;
    if (selected)
    {
      getStyle().setFgColor(14128127);
      titleLabel.setText(entry.getName());
      authorLabel.setText("Tác Giả: " + entry.getAuthor());
      return selectedRow;
    }
    setText(entry.getName());
    return this;
  }
  
  public final Component getDetailView() {
    return detailLabel;
  }
}
