package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fixed-size image holder (the player's disc, a news picture); with a speed set the image turns a
 * quarter every speed * 10 ms. Also the owner of a task chain (ResultApplier): each task holds the
 * next one and its result, an image that finishTask shows.
 */
public class Spinner extends LabelItem {
    private static final int[] TURNS = { Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 };
    private int turn, speed;
    private Spinner task;
    private Object result;

    public Spinner(int width, int height) {
        setPreferredWidth(width);
        setPreferredHeight(height);
        setAlignment(4);
    }

    public boolean isLoaded() {
        return getDefaultIcon() != null;
    }

    public void setEditable(boolean editable) {
        setFocusable(editable);
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        // Example: speed 25 gives a quarter turn every 250 ms, a full round in 1 s. With 0,
        // paintContent draws a still image.
        setAnimationInterval(speed * 10);
    }

    public boolean tick() {
        // Steps through 0 to 3, an index into TURNS.
        turn = (turn + 1) % 4;
        return true;
    }

    public void paintContent(StringUtil sg) {
        Icon icon = getDefaultIcon();
        ScreenForm form = getComponentForm();
        // With no speed, no image or no form, the image is drawn as a plain label and nothing
        // registers for ticks.
        if (speed == 0 || icon == null || form == null) {
            super.paintContent(sg);
            return;
        }
        form.registerAnimated(this);
        // Turns the image about the box centre. At 90 and 270 degrees a non-square image swaps
        // width and height.
        sg.g.drawRegion((Image) icon.image, 0, 0, icon.getWidth(), icon.getHeight(), TURNS[turn], width / 2, height / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    static Spinner getTask(Spinner spinner) {
        return spinner.task;
    }

    static void setTask(Spinner spinner, Spinner task) {
        spinner.task = task;
    }

    static void setResult(Spinner spinner, Object result) {
        spinner.result = result;
    }

    Spinner getNext() {
        return task;
    }

    Object getResult() {
        return result;
    }

    void finishTask(Spinner done) {
        if (result instanceof Icon)
            setIcon((Icon) result);
    }
}
