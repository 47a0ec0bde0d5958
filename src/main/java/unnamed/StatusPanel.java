/*
 * Menu image drawn at 0,0, ignoring the x and y arguments. On top go a 55x2 bar under the
 * CoverScreen selection and five tiles 17 pixels apart; SaveData.musicOn picks the second tile.
 */
package unnamed;

public final class StatusPanel extends ImageSprite {

	private TileMap tileMap;

	private CoverScreen coverScreen;

	public StatusPanel(CoverScreen screen, String resname, int x, int y) {
		super(resname, 0, 0);
		coverScreen = screen;
		tileMap = new TileMap(17, 0);
	}

	protected final void paintSelf(ScreenPainter g2, int x, int y, int width,
			int height) {
		super.paintSelf(g2, x, y, width, height);

		g2.setColor(9709582);
		// Selection 2 puts the bar at y 162.
		g2.fillRect(102, 128 + CoverScreen.getSelection(CoverScreen
				.getSelf(coverScreen)) * 17, 55, 2);

		tileMap.draw(g2, 104, 116, 0, 0, 0);

		tileMap.draw(g2, 104, 133, 0, SaveData.musicOn ? 2 : 3, 0);
		tileMap.draw(g2, 104, 150, 0, 4, 0);
		tileMap.draw(g2, 104, 167, 0, 5, 0);
		tileMap.draw(g2, 104, 184, 0, 6, 0);
	}
}
