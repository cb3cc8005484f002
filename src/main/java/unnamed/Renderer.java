/*
 * Row-renderer contract: build a component for an item, index and selection state, plus a detail
 * view.
 */
package unnamed;

public abstract interface Renderer
{
  public abstract Component createItemView(Object item, int index, boolean selected);
  
  public abstract Component getDetailView();
}
