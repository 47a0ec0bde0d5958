package unnamed;

/**
 * The room menu at a cleared room's exit: choose the next room on the room map (MapScreen,
 * interactive, with the cursor on the hero's room), or go back to the room.
 */
public final class CommandMenu extends ListMenu {
	private static final String[] labels = {
		"选择下一个区域", "返回"};

	private BattleScene game;

	public CommandMenu(BattleScene game, int x, int y, int width, int height) {
		// The two 24 px rows sit in the middle of the given area.
		super(game, labels, x, y + ((height - 48) >> 1), width, 48);
		this.game = game;
	}

	public final void onItemChosen(int index) {
		if (index == 0) {
			// Sized as the 7 key's map: 24 px per cell plus 8, and 62 px for the legend.
			int width = game.getGridHeight() * 24 + 8;
			int height = game.getGridWidth() * 24 + 8;
			setParentDialog(new MapScreen(game, (game.getWidth() - width) >> 1, 0, width, height + 62,
					game.getCursorX(), game.getCursorY()));
		}
	}
}
