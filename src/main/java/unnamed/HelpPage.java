package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * Help/info screen dialog with paginated key-legend and contact info content.
 */
public final class HelpPage extends Dialog {
	/**
	 * The first line of each page is its page header.
	 */
	private final String[][] pages = new String[][] {
			{ "<< 第 1/2 页 >>", "左移：4键/左键", "右移：6键/右键", "上移：2键/上键",
					"下移：8键/下键", "攻击：5键/确定键", "技能：0键/9键/#键", "战斗小地图：7键",
					"返回或取消： 右软键", "收费项目： 左软键" },
			{ "<< 第 2/2 页 >>", "示例游戏", "客服电话：", "000-00000000", "客服邮箱：",
					"service@sample", "games.example" } };
	/**
	 * The current page index (0-based)
	 */
	private int pageIndex;
	/**
	 * The background panel for this dialog
	 */
	private BorderPanel background;

	/**
	 * Creates the help page dialog with key-legend page 1 by default.
	 */
	public HelpPage(BaseScreen owner) {
		super(owner, 0, 0, AppConfig.screenWidth,
				AppConfig.screenHeight);
		this.background = new BorderPanel(0, 0, AppConfig.screenWidth,
				AppConfig.screenHeight);
		// The dialog opens as soon as it is constructed.
		open();
	}

	/**
	 * Renders the help page border and text lines.
	 */
	protected final void paintSelf(ScreenPainter g, int x, int y, int w, int h) {
		background.onRender(g, x, y, w, h);
		g.setColorFrom(new ColorSource(0xFFFFFF));
		for (int i = 0; i < pages[pageIndex].length; i++) {
			// Lines are 18px apart starting at y 8 and centred on half the screen width.
			int lineY = 8 + (i * 18);
			g.drawText(pages[pageIndex][i], AppConfig.screenWidth >> 1, lineY, 17);
		}
		g
				.drawText("返回", AppConfig.screenWidth - 4, AppConfig.screenHeight - 4,
						40);
	}

	/**
	 * Advances to the next page on the paging keys and closes the dialog on the back key.
	 */
	public final void handleKey(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		case 16:
		case 64:
		case 2048:
		case 4096:
			// Any of the four paging keys moves forward, wrapping from the last page to the first.
			pageIndex = (pageIndex + 1) % pages.length;
			break;
		// 65536 closes the dialog; all other keys are ignored.
		case 65536:
			close();
			return;
		}
	}
}
