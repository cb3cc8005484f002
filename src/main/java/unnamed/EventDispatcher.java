package unnamed;

import java.util.Vector;

/** Listener list: dispatch hands the event to each listener until one consumes it. */
public class EventDispatcher {
	private Vector listeners = new Vector();

	public void addListener(ActionListener l) {
		// Null and repeated listeners are ignored, so each one gets an event at most once.
		if (l != null && !listeners.contains(l))
			listeners.addElement(l);
	}

	public void dispatch(Event e) {
		// Listeners are called in the order they were added.
		for (int i = 0; i < listeners.size() && !e.isHandled(); i++)
			((ActionListener) listeners.elementAt(i)).onEvent(e);
	}
}
