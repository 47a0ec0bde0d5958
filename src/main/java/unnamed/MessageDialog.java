/*
 * Shows a one-line message centred in a 24-pixel bordered strip across the screen. It removes
 * itself after a tick countdown or a key press, then optionally shows a follow-up dialog. Each
 * public constructor leads to the private one, which builds the panel, centres the text in it,
 * enables key events and opens the dialog.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

public class MessageDialog extends StateMachine implements KeyListener {

	private BorderPanel panel;
	private Dialog next;
	private int timer;

	public MessageDialog(String text) {
		this(text, 16);
	}

	public MessageDialog(String text, int duration) {
		this(text, duration, AppConfig.textColor);
	}

	public MessageDialog(String text, int duration, Dialog dialog) {
		this(text, duration, AppConfig.textColor, dialog);
	}

	private MessageDialog(String text, int duration, ColorSource coloursource, Dialog dialog) {
		super(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		timer = duration;
		TextLabel textlabel;
		(textlabel = new TextLabel(text, 0, 0)).setTextColor(coloursource);
		// The strip is inset 4 pixels on each side and centred vertically: on a 208-pixel screen
		// it starts at y 92.
		panel = new BorderPanel(4, getHeight() - 24 >> 1, getWidth() - 8, 24);
		add(panel);
		textlabel.setPosition(panel.getWidth() - textlabel.getTextWidth() >> 1, panel.getHeight() - TextLabel.getDefaultHeight() >> 1);
		panel.add(textlabel);
		next = dialog;
		setEventsEnabled(true);
		addKeyListener(this);
		open();
	}

	public MessageDialog(String text, int duration, ColorSource coloursource) {
		this(text, duration, coloursource, null);
	}

	protected void onStateUpdate(TickEvent event) {
		// The dialog closes only once timer is below zero, so duration 16 calls requestStart on
		// the 18th tick.
		if (timer < 0) {
			requestStart();
			return;
		} else {
			timer--;
			return;
		}
	}

	public final void onKeysHeld(KeyEvent event) {
	}

	/**
	 * Reached through requestStart: the dialog first detaches from its parent, then next is shown
	 * as an overlay on its own screen.
	 */
	public final void onStart() {
		getParent().remove(this);
		if (next != null) {
			next.getScreen().showOverlay(next);
		}
	}

	public void handleKey(KeyEvent event) {
		// A key closes the message only while the state is 0.
		if (getState() == 0) {
			requestStart();
		}
	}
}
