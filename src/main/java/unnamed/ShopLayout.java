/*
 * Dialog split into a main panel holding three bordered sub-panels. The left panel is 68x108 at
 * 4,4. The right panel sits directly to its right with the same top and height. The bottom panel
 * spans the width beneath them.
 */
package unnamed;

/**
 * 游戏中商品布局主类
 * 
 */
public class ShopLayout extends Dialog {

	private BorderPanel mainPanel;

	private BorderPanel leftPanel;

	private BorderPanel rightPanel;

	private BorderPanel bottomPanel;

	/**
	 * 创建一个左右底布局的界面
	 */
	public ShopLayout(BaseScreen parent, int x, int y, int width, int height) {
		super(parent, x, y, width, height);
		mainPanel = new BorderPanel(0, 0, width, height);
		this.add(mainPanel);

		leftPanel = new BorderPanel(4, 4, 68, 108);
		mainPanel.add(leftPanel);

		// Starts at x 72 and leaves a 4-pixel right margin: a 240-wide main panel gives width 164,
		// ending at 236.
		rightPanel = new BorderPanel(
				leftPanel.getX() + leftPanel.getWidth(),
				leftPanel.getY(),
				mainPanel.getWidth() - leftPanel.getWidth() - 8,
				leftPanel.getHeight());
		mainPanel.add(rightPanel);

		int y2 = leftPanel.getY()
				+ leftPanel.getHeight();

		// Starts at y 112, and its height is the main height minus 132, e.g. 188 for a 320-high
		// panel.
		bottomPanel = new BorderPanel(4, y2,
				mainPanel.getWidth() - 8, mainPanel.getHeight()
						- leftPanel.getHeight() - 24);
		mainPanel.add(bottomPanel);
	}

	public final BorderPanel getLeftPanel() {
		return leftPanel;
	}

	public final BorderPanel getRightPanel() {
		return rightPanel;
	}

	public final BorderPanel getBottomPanel() {
		return bottomPanel;
	}

	public final BorderPanel getMainPanel() {
		return mainPanel;
	}

}
