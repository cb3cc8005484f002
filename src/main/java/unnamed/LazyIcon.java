/*
 * Wraps encoded image bytes as an Icon that decodes them only when needed. Each drawing call or
 * query goes through decode, which reuses the decoded icon while a weak reference still holds it
 * and otherwise decodes the bytes again. Width and height are cached after their first query. A
 * size given to setSize is stored and applied to every later decode, so a rebuilt copy keeps that
 * size.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyIcon
extends Icon {

    private byte[] data;
    /**
     * -1 means unknown; getWidth fills it from a decode on its first call, unless setSize set it
     * earlier.
     */
    private int width = -1;
    private int height = -1;
    private boolean inited = false;
    private boolean transparent = false;
    /**
     * The reference is weak so the decoded icon can be reclaimed when memory runs low; data stays
     * as the source to rebuild it.
     */
    private WeakReference cache;

    private LazyIcon(byte[] data) {
        super(null);
        this.data = data;
    }

    public static LazyIcon fromBytes(byte[] data) {
        // Null is refused here, so decode can always read data.length.
        if (data == null) {
            throw new NullPointerException();
        }
        return new LazyIcon(data);
    }

    private Icon decode() {
        Object t;
        // A cleared reference or a first call falls through to a full decode of all the bytes.
        if (this.cache != null && (t = this.cache.get()) != null) {
            return (Icon)t;
        }
        t = Icon.decodeBytes(this.data, 0, this.data.length);
        // A size set before the icon was reclaimed is set again on the new decode.
        if (this.inited) {
            ((Icon)t).setSize(this.width, this.height);
        }
        this.cache = new WeakReference(t);
        return (Icon)t;
    }

    @Override
    public final Icon getRegion(int x, int y, int regionWidth, int regionHeight, boolean processAlpha) {
        return this.decode().getRegion(x, y, regionWidth, regionHeight, processAlpha);
    }

    @Override
    public final Icon getFrame(int index) {
        return this.decode().getFrame(index);
    }

    @Override
    public final StringUtil getGraphics() {
        // Returns no graphics object for drawing into this icon.
        return null;
    }

    @Override
    public final int getWidth() {
        if (this.width >= 0) {
            return this.width;
        }
        this.width = this.decode().getWidth();
        return this.width;
    }

    @Override
    public final int getHeight() {
        if (this.height >= 0) {
            return this.height;
        }
        this.height = this.decode().getHeight();
        return this.height;
    }

    @Override
    protected final void render(StringUtil graphics, Object object, int x, int y) {
        this.decode().render(graphics, object, x, y);
    }

    @Override
    final void getRgb(int[] rgbBuffer, int rgbStartIdx, int scanlength, int x, int y, int width) {
        this.decode().getRgb(rgbBuffer, rgbStartIdx, scanlength, x, y, width);
    }

    @Override
    public final Icon getTile(int index) {
        return this.decode().getTile(index);
    }

    @Override
    public final Icon getSlice(int index) {
        return this.decode().getSlice(index);
    }

    @Override
    public final Icon resize(int width, int height) {
        return this.decode().resize(width, height);
    }

    @Override
    public final void setSize(int width, int height) {
        // The size is kept, so getWidth and getHeight answer it and a new decode applies it.
        this.decode().setSize(width, height);
        this.width = width;
        this.height = height;
        this.inited = true;
    }

    @Override
    public final boolean isAnimated() {
        return false;
    }

    @Override
    public final boolean isTransparent() {
        // Unlike the size, this is not answered from the field, so each call may decode.
        this.transparent = this.decode().isTransparent();
        return this.transparent;
    }
}
