package unnamed;

/**
 * Loading indicator: the loading image and a short text.
 */
public class StatusBar extends LabelItem {
    public StatusBar(Icon icon) {
        // Shows only the icon until a caller sets a text.
        setIcon(icon);
    }
}
