/*
 * A two-row dialog for one arena mode. The title, the current hero's clear count and the rows are
 * built in onFinish. Keys then move a single highlight between the rows: confirm on row 0 saves
 * and switches to a battle scene, and any other confirm closes the dialog.
 */
package unnamed;

/**
 * The arena entry of the world map: the arena's name and its clears (SaveData.scores), then
 * "enter", which starts the quick battle of that mode, and "leave".
 */
public final class ModeScreen extends Dialog {

	private int mode, selected;
	private ListItem[] options;

	public ModeScreen(WorldMapScene root, int x, int y, int width, int height, int mode) {
		super(root, x, y, width, height);
		this.mode = mode;
		requestFinish();
	}

	public final void onFinish() {
		super.onFinish();
		BorderPanel panel = new BorderPanel(0, 0, getWidth(), 32);
		add(panel);
		TextLabel title = new TextLabel(GameCanvas.achievementData[0][mode], panel.getWidth() >> 1, panel.getHeight() >> 1);
		title.setBorderColor(ColorSource.OUTLINE);
		title.setOutlined(true);
		title.setValue(3);
		panel.add(title);
		// Clears are read per current hero and per mode.
		TextLabel clears = new TextLabel(new StringBuffer("通关:  ").append(SaveData.scores[CharacterStats.playerIndex][mode]).toString(), getWidth() >> 1, 48);
		clears.setValue(3);
		add(clears);
		options = new ListItem[2];
		String[] labels = { "进入", "离开" };
		for (int i = 0; i < options.length; i++) {
			// The rows sit at y 64 and 112, each 48 high and as wide as the dialog.
			options[i] = new ListItem(0, 64 + i * 48, getWidth(), 48);
			TextLabel label = new TextLabel(labels[i], getWidth() >> 1, 24);
			label.setValue(3);
			options[i].add(label);
			add(options[i]);
		}
		// selected starts at 0, so "进入" is highlighted first.
		options[selected].setSelected(true);
	}

	public final void handleKey(KeyEvent e) {
		// The whole key mask is compared, so a mask with several bits set matches no case.
		switch (e.getKeyCode()) {
		// Up and down stop at the first and last row.
		case 4:
		case 524288:
			if (selected > 0) {
				options[selected].setSelected(false);
				options[--selected].setSelected(true);
			}
			break;
		case 256:
		case 1024:
			if (selected < options.length - 1) {
				options[selected].setSelected(false);
				options[++selected].setSelected(true);
			}
			break;
		case 32:
		case 16384:
		case 32768:
			if (selected == 0) {
				// The player is saved before the battle scene replaces this one.
				SaveData.savePlayer(CharacterStats.playerIndex);
				com.dalsalix.app.GameCanvas.getInstance().changeScene(new BattleScene(mode, 0, true), true);
			} else {
				close();
			}
			break;
		// This key closes the dialog from either row.
		case 65536:
			close();
			break;
		}
	}
}
