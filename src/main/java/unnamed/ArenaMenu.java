package unnamed;

/**
 * The exit menu of a quick battle (arena): leave for the world map, or go back to the field.
 */
public final class ArenaMenu extends ListMenu {
	private static final String[] labels = {
		"离开竞技场", "返回"};

	public ArenaMenu(BattleScene game) {
		// Fixed at the screen's middle, 108 wide with two 24 px rows.
		super(game, labels, (game.getWidth() - 108) >> 1, (game.getHeight() - 48) >> 1, 108, 48);
	}

	public final void onItemChosen(int index) {
		if (index == 0) {
			com.dalsalix.app.GameCanvas.getInstance().changeScene(new WorldMapScene(), true);
		}
	}
}
