/*
 * Stand-in for JSR-135's MetaDataControl, which MicroEmulator's jar lacks (only the member the
 * program calls). Test and run class path only; never ships with the program.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface MetaDataControl extends Control {
    String getKeyValue(String key);
}
