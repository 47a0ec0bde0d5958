/*
 * Full-screen dialog that blinks a fixed message and, on a confirm key code, switches the game to
 * a new WorldMapScene.
 */
package unnamed;

// 挑战失败时的界面
public final class BattleFailScene extends Dialog {

	private int frameCount;

	public BattleFailScene(BaseScreen screen) {
		super(screen, 0, 0, com.dalsalix.app.AppConfig.screenWidth,
				com.dalsalix.app.AppConfig.screenHeight);
		this.requestFinish();
	}

	protected final void paintSelf(ScreenPainter g2, int x, int y, int width,
			int height) {
		// Counted once per paint: counts 8 to 11 give remainders 0 to 3 and show the text, and
		// counts 12 to 15 hide it.
		frameCount++;
		if (frameCount % 8 < 4) {
			g2.setColorFrom(ColorSource.DEFAULT);
			g2.drawText("挑 战 失 败", width >> 1, 64, 17);
		}
	}

	public final void handleKey(KeyEvent arg0) {
		switch (arg0.getKeyCode()) {
		case 32:
		case 16384:
		case 32768:
			com.dalsalix.app.GameCanvas.getInstance().changeScene(
					new WorldMapScene(), true);
			break;
		}
	}

}
