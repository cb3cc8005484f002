/*
 * Draws a horizontal bar filled in proportion to a value from 0 to 100. While focusable, LEFT and
 * RIGHT change the value in steps of 10. setOn only switches focusability, so a bar that is off
 * takes no key input. Each key step goes through setProgress, which clamps and repaints, and then
 * reports the old and new values to the listener if one is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Progress / volume bar, 0 to 100, as tall as its images. When on, LEFT/RIGHT move it by 10 and tell the listener.
 */
public class ToggleButton extends Component {
    private final Icon empty;
    private int progress;
    private RecordStoreCacheListener listener;

    public ToggleButton(Icon empty, Icon full, boolean on) {
        this.empty = empty;
        setOn(on);
    }

    public void setProgress(byte value) {
        // Clamps to 0..100, so a step from 95 by +10 stores 100 and a step from 5 by -10 stores 0.
        progress = Math.max(0, Math.min(100, value));
        repaint();
    }

    public void setOn(boolean on) {
        setFocusable(on);
    }

    public void setListener(RecordStoreCacheListener listener) {
        this.listener = listener;
    }

    public void onKeyDown(int keyCode) {
        int action = Screen.getInstance().getGameAction(keyCode);
        if (action == Canvas.LEFT || action == Canvas.RIGHT) {
            int old = progress;
            setProgress((byte) (progress + (action == Canvas.LEFT ? -10 : 10)));
            if (listener != null)
                listener.handle(old, progress);
        }
    }

    protected Viewport calcPreferredSize() {
        int h = empty == null ? 8 : Math.max(8, empty.getHeight());
        return new Viewport(Screen.getInstance().getWidth(), h + 2 * getStyle().padding);
    }

    public void paintContent(StringUtil sg) {
        Graphics g = sg.g;
        int p = getStyle().padding, w = width - 2 * p, h = height - 2 * p;
        g.setColor(0x555555);
        g.fillRect(p, p, w, h);
        g.setColor(isFocused() ? 0xFFCC33 : 0x84A187);
        // Fill width scales with progress: an inner width of 200 at progress 30 fills 60 pixels.
        g.fillRect(p, p, w * progress / 100, h);
        g.setColor(0xFFFFFF);
        g.drawRect(p, p, w - 1, h - 1);
    }
}
