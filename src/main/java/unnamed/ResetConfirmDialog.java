/*
 * ResetConfirmDialog asks whether to restart, with two choices and a border highlight. handleKey
 * moves the highlight or confirms the choice.
 */
package unnamed;

public final class ResetConfirmDialog extends Dialog {

	private static final String[] choices = { "否", "是" };
	private TextLabel[] options;
	private AnimatedBorder selector;
	private int selected;

	public ResetConfirmDialog(BaseScreen owner) {
		super(owner, 0, 64, owner.getWidth(), 128);

		add(new BorderPanel(0, 0, getWidth(), getHeight()));
		add(new TextList("重新开始将重置人物的等级属性和装备，你确定要重新开始吗？", 8, 8, getWidth() - 16, getHeight() - 16));

		options = new TextLabel[choices.length];
		for (int i = 0; i < options.length; i++) {
			// The options are centered and stacked 20 px apart; with height 128 they sit at y 80
			// and 100.
			options[i] = new TextLabel(choices[i], getWidth() >> 1, getHeight() - 48 + (i * 20));
			options[i].setAnchor(17);
			add(options[i]);
		}

		selector = new AnimatedBorder(0, 0, 0, 0);
		add(selector);
		selectOption(0);

		open();
	}

	private void selectOption(int index) {
		this.selected = index;
		int w = options[this.selected].getTextWidth() + 8;
		int h = TextLabel.getDefaultHeight() + 4;
		// The box is the text width plus 8, centered on the label's x, and starts 2 px above it.
		this.selector.setBounds(options[this.selected].getX() - (w >> 1), options[this.selected].getY() - 2, w, h);
	}

	public final void handleKey(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		// These two codes select "否" and the next two select "是". Three codes confirm the choice,
		// and all others are ignored.
		case 4:
		case 524288:
			if (selected == 1) {
				selectOption(0);
			}
			return;
		case 256:
		case 1024:
			if (selected == 0) {
				selectOption(1);
			}
			return;
		case 32:
		case 16384:
			break;
		case 32768:
			break;
		default:
			return;
		}

		switch (selected) {
		case 0:
			close();
			return;
		case 1:
			close();
			// The dialog closes before the restart command is sent to the screen.
			getScreen().handleCommand("Restart");
			break;
		}
	}
}
