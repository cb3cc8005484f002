/*
 * The renderer makes each row from its model item whenever it is measured or drawn. The selection
 * lives in the model, and the first drawn row is kept here. Painting first moves that row so the
 * selection fits, then draws rows downward until the height is used. fire notifies the action
 * listeners before the value listener.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * List: draws the rows of its model with its renderer, moves the selection with UP/DOWN (keeping
 * it in view), and on FIRE or a tap reports the chosen row to its action listeners (an event
 * whose source is this list) and its value listener.
 */
public class PlaylistManager extends Component {
    private SongAdapter model = new SongAdapter(new Vector());
    private Renderer renderer = new DefaultRenderer();
    private EventDispatcher listeners = new EventDispatcher();
    private ValueListener valueListener;
    /**
     * top is the first row drawn. chosen is the row last reported; it is -1 before the first
     * choice and is passed as the old value.
     */
    private int top, chosen = -1;
    /**
     * moved tells keepsFocus whether the last key moved the selection. armed records that FIRE
     * went down on this list, so only a matching release fires.
     */
    private boolean moved, armed;

    public PlaylistManager() {
        setFocusable(true);
        getSelectedStyle().setBgTransparency(0);
    }

    public SongAdapter getList() {
        return model;
    }

    public void setAdapter(SongAdapter adapter) {
        model = adapter;
        revalidate();
    }

    public Vector getItems() {
        return model.getItems();
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        revalidate();
    }

    public void addItem(Object item) {
        model.addItem(item);
        revalidate();
    }

    public int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        model.setSelectedIndex(index);
        repaint();
    }

    public void scrollToIndex(int index, boolean select) {
        setSelectedIndex(index);
    }

    public Object getSelectedItem() {
        return model.size() == 0 ? null : model.getItem(getSelectedIndex());
    }

    /** Back to the first row. */
    public void close() {
        top = 0;
        setSelectedIndex(0);
    }

    public void setDirty(boolean dirty) {
        markChanged(dirty);
    }

    /** Shows the list and gives it the focus (the player's play queue). */
    public void show() {
        setVisible(true);
        requestFocus();
    }

    public ItemContainer getParent() {
        return parent;
    }

    public void addActionListener(ActionListener listener) {
        listeners.addListener(listener);
    }

    public void setListener(ValueListener listener) {
        valueListener = listener;
    }

    public void setPrevButton(Component button) {
        setNextFocusLeft(button);
    }

    public void setNextButton(Component button) {
        setNextFocusRight(button);
    }

    private Component row(int i) {
        return renderer.createItemView(model.getItem(i), i, i == getSelectedIndex());
    }

    private int rowHeight(int i) {
        return row(i).prefHeight();
    }

    protected Viewport calcPreferredSize() {
        // Rows are summed until they reach max, the screen height less three times softHeight: a
        // 320-pixel screen with 30-pixel bars caps the list at 230.
        int h = 0, max = Screen.getInstance().getHeight() - 3 * ScreenForm.softHeight();
        for (int i = 0; i < model.size() && h < max; i++)
            h += rowHeight(i);
        return new Viewport(Screen.getInstance().getWidth(), Math.min(h, max));
    }

    public void paintContent(StringUtil sg) {
        Graphics g = sg.g;
        int sel = getSelectedIndex();
        if (sel < top)
            top = sel;
        // Walking up from the selection, once the summed heights pass the list height, top moves
        // just below that row. With a 100-pixel list of 40-pixel rows and selection 5, rows 5, 4
        // and 3 sum to 120, so top becomes 4 and the loop ends.
        for (int h = 0, i = sel; i >= top; i--)
            if ((h += rowHeight(i)) > height && i < sel)
                top = i + 1;
        int y = 0;
        for (int i = top; i < model.size() && y < height; i++) {
            Component c = row(i);
            int h = c.prefHeight();
            if (i == sel) {
                g.setColor(isFocused() ? getSelectedStyle().bg : 0x555555);
                g.fillRect(0, y, width, h);
            }
            c.setBounds(0, y, width, h);
            // Rows that are containers are laid out inside their padding before they are drawn.
            if (c instanceof ItemContainer)
                ((ItemContainer) c).doLayout(width - 2 * c.getStyle().padding, h - 2 * c.getStyle().padding);
            g.translate(0, y);
            c.paintAll(sg);
            g.translate(0, -y);
            y += h;
        }
    }

    public void onKeyDown(int keyCode) {
        int action = Screen.getInstance().getGameAction(keyCode);
        int sel = getSelectedIndex();
        // UP on the first row or DOWN on the last leaves moved false, so keepsFocus lets the focus
        // leave the list there.
        moved = (action == Canvas.UP && sel > 0) || (action == Canvas.DOWN && sel < model.size() - 1);
        if (moved)
            setSelectedIndex(action == Canvas.UP ? sel - 1 : sel + 1);
        armed = action == Canvas.FIRE;
    }

    protected boolean keepsFocus(int gameAction) {
        return moved;
    }

    public void onKeyUp(int keyCode) {
        if (armed && Screen.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            fire();
        armed = false;
    }

    /** A tap selects the row under it; releasing it chooses that row. */
    public void onPointerPressed(int x, int y) {
        // y is reduced by each row's height, starting from the first drawn row. The row that makes
        // it negative is selected, and a tap below the last row changes nothing.
        for (int i = top; i < model.size() && y >= 0; i++) {
            if ((y -= rowHeight(i)) < 0)
                setSelectedIndex(i);
        }
    }

    /**
     * The release fires the selected row whether or not the press landed on a row.
     */
    public void onPointerReleased(int x, int y) {
        fire();
    }

    private void fire() {
        if (model.size() == 0)
            return;
        int old = chosen;
        chosen = getSelectedIndex();
        listeners.dispatch(new Event(this));
        if (valueListener != null)
            valueListener.onValueChanged(old, chosen);
    }
}
