/*
 * Draws PlaylistEntry rows in a list with one shared instance. An unselected row is this label,
 * showing the entry name and icon. The selected row is a shared container holding a hidden,
 * wrapping, non-editable title field and a small monospace info line. Each call overwrites the
 * shared components' text.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class PlaylistItemScreen
  extends LabelItem
  implements Renderer
{
  private GuideItem titleField = new GuideItem("");
  private LabelItem infoLabel = new LabelItem("");
  private ItemContainer selectedRow;
  private LabelItem detailLabel;
  
  public PlaylistItemScreen() {
    selectedRow = new ItemContainer(new BorderLayout(2));
    detailLabel = new LabelItem("");
    titleField.getStyle().setPadding(0);
    titleField.setEditable(false);
    titleField.setFocusable(false);
    titleField.getStyle().setBorder(null);
    infoLabel.getStyle().setPadding(0);
    infoLabel.getStyle().setFont(Handle.createSystemFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    selectedRow.add(titleField);
    selectedRow.add(infoLabel);
    titleField.setWrap(true);
    titleField.setVisible(false);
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
      titleField.setText(entry.getName());
      titleField.getStyle().setFgColor(16777215);
      // The info line depends on the entry. An id containing "Local#" gets the memory-card text.
      // An author that is null, empty or the string "null" gets the creator line with the updating
      // placeholder. Otherwise the creator line ends with the author.
      if (entry.getId().indexOf("Local#") != -1) {
        infoLabel.setText("Nhạc từ thẻ nhớ");
      } else if ((entry.getAuthor() == null) || (entry.getAuthor().equals("")) || (entry.getAuthor().equals("null"))) {
        infoLabel.setText("T\u1ea1o b\u01a1\u0309i: Đang cập nhật");
      } else {
        infoLabel.setText("T\u1ea1o b\u01a1\u0309i: " + entry.getAuthor());
      }
      return selectedRow;
    }
    setText(entry.getName());
    return this;
  }
  
  public final Component getDetailView() {
    return detailLabel;
  }
}
