/*
 * Sell confirmation menu over the shared sell options, opened as soon as it is built. Option 0
 * credits the current player with a quarter of the item's price and shows a sold message. It then
 * clears the equipment entry at the shop screen's selected index and puts an empty item into that
 * shop slot and into the preview. Any other option only clears the parent dialog.
 */
package unnamed;

public final class SellItemPanel extends ListMenu {

	private Item item;
	private ShopScreen shop;

	public SellItemPanel(ShopScreen shopscreen, BaseScreen screen, int x, int y, int width, int height, Item item) {
		super(screen, GameCanvas.sellOptions, x, y, 48, 80);
		shop = shopscreen;
		this.item = item;
		open();
	}

	public final void onFinish() {
		super.onFinish();
		// Selection is reset to the first option whenever the menu finishes.
		setSelectedIndex(0);
	}

	public final void onItemChosen(int index) {
		setParentDialog(null);
		switch (index) {
		case 0:
			// A price of 1000 adds 1000 >> 2 = 250 gold, and the total is capped at 99999999.
			SaveData.gold[CharacterStats.playerIndex] = Math.min(SaveData.gold[CharacterStats.playerIndex] + (item.getPrice() >> 2), 99999999);
			getScreen().showOverlay(new MessageDialog(new StringBuffer("\u5356\u51fa\u4e86").append(item.getName()).toString(), 16));
			SaveData.equipment[CharacterStats.playerIndex][ShopScreen.getSelectedIndex(ShopScreen.getSelf(shop))].clear();
			ShopScreen.getItems(ShopScreen.getSelf(shop))[ShopScreen.getSelectedIndex(ShopScreen.getSelf(shop))].setItem(new Item());
			ShopScreen.getSelf(shop).setPreviewItem(ShopScreen.getItems(ShopScreen.getSelf(shop))[ShopScreen.getSelectedIndex(ShopScreen.getSelf(shop))].getItem());
			break;
		default:
			break;
		}
	}
}
