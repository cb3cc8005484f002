package unnamed;

/**
 * Slides one bottom-bar button to its place on each tick, then unregisters itself.
 */
final class EaseHandler implements Animated {
	private final Tween moveX;
	private final Tween moveY;
	private final Component item;

	EaseHandler(DownloadManager host, Tween moveX, Tween moveY, Component item) {
		this.moveX = moveX;
		this.moveY = moveY;
		this.item = item;
	}

	public final boolean tick() {
		item.setOrigin(new Viewport(moveX.getValue(), moveY.getValue()));
		// Deregisters once moveX finishes, whatever moveY's state.
		if (moveX.isFinished()) {
			item.getComponentForm().deregisterAnimated(this);
		}
		// Reports a change on every tick, the last one included.
		return true;
	}

	public final void paint(StringUtil g) {
	}
}
