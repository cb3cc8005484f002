/*
 * Callback receiving an integer value before and after a change.
 */
package unnamed;

public interface ValueListener {
    void onValueChanged(int oldValue, int newValue);
}
