/*
 * A shop submenu bound to one Item: choosing index 0 opens a PurchaseScreen for that item, and
 * finishing resets the selection to the top.
 */
package unnamed;

public final class SubMenu extends ListMenu{
	private Item owner;
	public SubMenu(ShopScreen user, BaseScreen parent, int x2, int y, int i, int j, Item thing) {
		super(parent, GameCanvas.shopMenuItems, x2, y, 48, 80);
		owner = thing;
		requestFinish();
	}
	public final void onFinish(){
		super.onFinish();
		setSelectedIndex(0);
	}
	public final void onItemChosen(int index){
		setParentDialog(null);
		switch(index){
			case 0:
				setParentDialog(new PurchaseScreen(getScreen(), 2, owner));
				break;
		}
	}
}
