/*
 * Shows one of a list of options as a focusable label, and steps the selection with the arrow or
 * fire keys, wrapping at both ends.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/**
 * Option wheel (hours, minutes): shows the chosen option; UP/DOWN or FIRE turn it, wrapping round.
 */
public class ChoiceItem extends LabelItem {
    private Vector options = new Vector();
    private int selected;

    public ChoiceItem() {
        setFocusable(true);
        setAlignment(4);
    }

    public void addOption(Object option) {
        options.addElement(option);
        setSelectedIndex(selected);
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        // Adding size before the modulo makes a step back from 0 wrap: with 3 options, -1 becomes
        // (-1+3)%3 = 2 and 3 becomes 0. At least one option must exist, which addOption ensures
        // before it calls here.
        selected = (index + options.size()) % options.size();
        setText(options.elementAt(selected).toString());
    }

    public void onKeyDown(int keyCode) {
        int action = Screen.getInstance().getGameAction(keyCode);
        if (isEnabled() && (action == Canvas.UP || action == Canvas.DOWN || action == Canvas.FIRE))
            setSelectedIndex(action == Canvas.UP ? selected - 1 : selected + 1);
    }

    protected boolean keepsFocus(int gameAction) {
        // Returning true for UP and DOWN keeps the form from moving the focus on those keys, so
        // they turn the wheel instead.
        return gameAction == Canvas.UP || gameAction == Canvas.DOWN;
    }
}
