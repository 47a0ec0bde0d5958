/*
 * Town background image that also fills a full-width band of height scrollOffset directly above
 * its own y, in the same color TownScene's gradient ends on.
 */
package unnamed;

public final class ScrollingBackground extends ImageSprite {

	private TownScene scene;

	public ScrollingBackground(TownScene dialog, String resname, int x, int y) {
		super(resname, x, y);
		scene = dialog;
	}

	protected final void paintSelf(ScreenPainter g2, int x, int y, int width,
			int height) {
		super.paintSelf(g2, x, y, width, height);
		// 绘制底色
		g2.setColor(143970);
		g2.fillRect(0, y - TownScene.getScrollOffset(scene),
				com.dalsalix.app.AppConfig.screenWidth, TownScene.getScrollOffset(scene));
	}

}
