/*
 * Builds the ShopLayout panels, then sets the main panel's bounds again to origin 0,0 with the
 * given size.
 */
package unnamed;

/**
 * 主面板铺满整个窗口的布局，相当于商品的布局框架
 * 
 */
public class FullScreenLayout extends ShopLayout {

	public FullScreenLayout(BaseScreen parent, int x, int y, int width,
			int height) {
		super(parent, x, y, width, height);
		this.getMainPanel().setBounds(0, 0, width, height);
	}

}
