package unnamed;

import javax.microedition.lcdui.Canvas;

public class Button extends LabelItem
{
	private EventDispatcher eventDispatcher;
	// selects the icon: 0 normal, 1 pressed, 2 default
	private int pressState;
	private Icon pressedIcon;
	private Icon normalIcon;
	private DialogButton command;
	private PressHandler pressStyle;

	public Button()
	{
		this("");
	}

	public Button(String s)
	{
		this(s, null);
	}

	public Button(DialogButton command)
	{
		this(command.getText(), command.getIcon());
		nameAfterCommand(command);
		this.command = command;
	}

	public Button(String s, Icon icon)
	{
		super(s);
		eventDispatcher = new EventDispatcher();
		// Starts in state 2, so getCurrentIcon returns the default icon until the first press,
		// release, reset or focus.
		pressState = 2;
		setName("Button");
		setFocusable(true);
		setIcon(icon);
		pressedIcon = icon;
		normalIcon = icon;
	}

	void onFocusGained()
	{
		super.onFocusGained();
		// State 0 makes getCurrentIcon show normalIcon, or the default icon when normalIcon is
		// null; onFocusLost goes back to state 2.
		pressState = 0;
	}

	void onFocusLost()
	{
		super.onFocusLost();
		pressState = 2;
	}

	public final Icon getPressedIcon()
	{
		return pressedIcon;
	}

	public final Icon getNormalIcon()
	{
		return normalIcon;
	}

	public final void setNormalIcon(Icon icon)
	{
		normalIcon = icon;
		markChanged(true);
		updateDisplay();
		repaint();
	}

	public final void setPressedIcon(Icon icon)
	{
		pressedIcon = icon;
		markChanged(true);
		updateDisplay();
		repaint();
	}

	final void updateDisplay()
	{
		super.updateDisplay();
		// A form task is queued only when at least one set icon needs an update and the button is
		// on a form; otherwise nothing is scheduled.
		if((pressedIcon == null || !pressedIcon.needsUpdate()) && (normalIcon == null || !normalIcon.needsUpdate()))
			return;
		ScreenForm screenform = getComponentForm();
		if(screenform != null)
			screenform.registerAnimated(this);
	}

	public final void addListener(ActionListener actionlistener)
	{
		eventDispatcher.addListener(actionlistener);
	}

	public final Icon getCurrentIcon()
	{
		Icon icon;
		// States 0 and 1 fall back to the default icon when their own icon is null; any state
		// outside 0 to 2 yields null.
		switch(pressState)
		{
		case 0:
			icon = normalIcon;
			if(icon == null)
				icon = getDefaultIcon();
			break;

		case 1:
			icon = pressedIcon;
			if(icon == null)
				icon = getDefaultIcon();
			break;

		case 2:
			icon = getDefaultIcon();
			break;

		default:
			icon = null;
			break;
		}
		return icon;
	}

	final void dispatchClick()
	{
		super.dispatchClick();
		// Listeners see the event first; the form opens the dialog only if none of them marked it
		// handled.
		if(command != null)
		{
			Event event = new Event(command);
			eventDispatcher.dispatch(event);
			if(!event.isHandled())
			{
				ScreenForm screenform = getComponentForm();
				if(screenform != null)
					screenform.runCommand(command);
			}
		} else
		{
			eventDispatcher.dispatch(new Event(this));
		}
	}

	final void press()
	{
		if(isEnabled())
		{
			pressState = 1;
			repaint();
		}
	}

	/**
	 * Only release dispatches a click, so key-up, onPointerReleased and tap all fire the click,
	 * while press alone never does. Both are ignored while disabled.
	 */
	void release()
	{
		if(isEnabled())
		{
			pressState = 0;
			repaint();
			dispatchClick();
		}
	}

	public void onKeyDown(int keyCode)
	{
		if(Screen.getInstance().getGameAction(keyCode) == Canvas.FIRE)
			press();
	}

	public void onKeyUp(int keyCode)
	{
		if(Screen.getInstance().getGameAction(keyCode) == Canvas.FIRE)
			release();
	}

	public void onKeyRepeat(int keyCode)
	{
	}

	protected final void tap()
	{
		// The state passes through 1 and ends at 0, with exactly one click when enabled.
		press();
		release();
	}

	protected final boolean isClickable()
	{
		return true;
	}

	public final void onRefresh(int x[], int y[])
	{
		repaint();
	}

	public final void onReload(int x[], int y[])
	{
		repaint();
	}

	public final void onPointerPressed(int x, int y)
	{
		clearSelection();
		setSelected(false);
		press();
	}

	public final void onPointerReleased(int x, int y)
	{
		release();
	}

	/**
	 * Returns to state 0 without dispatching a click, unlike release.
	 */
	protected final void resetState()
	{
		if(isEnabled())
		{
			pressState = 0;
			repaint();
		}
	}

	public boolean isPressable()
	{
		throw new RuntimeException();
	}

	public void paintContent(StringUtil stringutil)
	{
		Platform.getInstance().getRenderer().drawButton(stringutil, this);
	}

	protected Viewport calcPreferredSize()
	{
		return Platform.getInstance().getRenderer().getButtonSize(this);
	}

	protected final ColorFactory getActiveBorder()
	{
		return getActiveStyle().getBorder();
	}

	public final PressHandler getPressStyle()
	{
		if(pressStyle == null)
		{
			pressStyle = Platform.getInstance().createStyle(getName(), "press");
			pressStyle.addTarget(this);
			// An existing painter on a shared style is kept; one is added only if none is set.
			if(pressStyle.getBgPainter() == null)
				pressStyle.setBgPainter(new PressCallback(this));
		}
		return pressStyle;
	}

	public final void setPressStyle(PressHandler pressStyle)
	{
		// Detach from the old style first so it stops targeting this button.
		if(this.pressStyle != null)
			this.pressStyle.removeTarget(this);
		this.pressStyle = pressStyle;
		this.pressStyle.addTarget(this);
		if(this.pressStyle.getBgPainter() == null)
			this.pressStyle.setBgPainter(new PressCallback(this));
		markChanged(true);
		updateDisplay();
	}

	protected final void setText(String s)
	{
		// The style is rebuilt only if it was already created; otherwise getPressStyle creates
		// it later.
		if(pressStyle != null)
			setPressStyle(copyStyle(pressStyle, Platform.getInstance().createStyle(s, "press")));
		super.setText(s);
	}

	public final PressHandler getActiveStyle()
	{
		// getActiveBorder reads the border from this style, so the border changes while the button
		// is pressed.
		if(pressState == 1)
			return getPressStyle();
		else
			return super.getActiveStyle();
	}

	public final DialogButton getCommand()
	{
		return command;
	}
}
