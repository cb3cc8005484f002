/*
 * Button that carries a checked flag, flips it on activation while enabled, and hands painting and
 * preferred size to the platform's theme renderer.
 */
package unnamed;

public final class CheckBoxItem extends Button {
    private boolean checked = false;

    public CheckBoxItem(String string) {
        this(string, null);
    }

    public CheckBoxItem() {
        this("");
    }

    private CheckBoxItem(String string, Icon icon) {
        super(string, icon);
        // The CheckBox UIID makes the theme style this button as a check box rather than as a
        // plain button.
        this.setUIID("CheckBox");
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        // Repaints so the box shows the new state.
        this.repaint();
    }

    public final void paintContent(StringUtil target) {
        Platform.getInstance().getRenderer().drawCheckBox(target, this);
    }

    protected final Viewport calcPreferredSize() {
        return Platform.getInstance().getRenderer().getCheckBoxSize(this);
    }

    protected final String describe() {
        return new StringBuffer().append(super.describe()).append(", selected = ").append(this.checked).toString();
    }

    final void onActivate() {
        if (this.isEnabled()) {
            // A disabled box keeps its state, yet the parent's activation below still runs.
            this.checked = !this.checked;
        }
        // The flip happens first, so any handling in the parent sees the new state.
        super.onActivate();
    }

    final int computeWidth() {
        ThemeRenderer renderer;
        if ((renderer = Platform.getInstance().getRenderer()) instanceof DefaultThemeRenderer) {
            Object[] icons = null;
            if (icons != null) {
                int index = this.checked ? 1 : 0;
                return super.computeWidth() - ((Icon) icons[index]).getWidth();
            }
        }
        return super.computeWidth() - (this.getLeftInset() + this.getRightInset());
    }
}
