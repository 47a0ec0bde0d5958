/*
 * Sell confirmation menu for a shop panel, opened when built. Option 0 credits the current player
 * with a quarter of the item's price and refreshes the panel's gold label, then shows a sold
 * message. It clears the equipment entry at the panel's selected index and puts an empty item into
 * that stock slot and into the panel. Other options only clear the parent dialog.
 */
package unnamed;

public final class SellItemWithGoldPanel extends ListMenu {

	private Item item;
	private ShopPanel shop;

	public SellItemWithGoldPanel(ShopPanel shoppanel, BaseScreen screen, int x, int y, int width, int height, Item item) {
		super(screen, GameCanvas.sellOptions, x, y, 48, 80);
		shop = shoppanel;
		this.item = item;
		open();
	}

	public final void onFinish() {
		super.onFinish();
		// Selection returns to the first option each time the menu finishes.
		setSelectedIndex(0);
	}

	public final void onItemChosen(int index) {
		setParentDialog(null);
		switch (index) {
		case 0:
			SaveData.gold[CharacterStats.playerIndex] = Math.min(SaveData.gold[CharacterStats.playerIndex] + (item.getPrice() >> 2), 99999999);
			// The label is refreshed right after the capped credit, so a total of 1250 shows as
			// "1250G".
			ShopPanel.getGoldLabel(shop.self).setText(new StringBuffer(String.valueOf(SaveData.gold[CharacterStats.playerIndex])).append("G").toString());
			getScreen().showOverlay(new MessageDialog(new StringBuffer("\u5356\u51fa\u4e86").append(item.getName()).toString(), 16));
			SaveData.equipment[CharacterStats.playerIndex][ShopPanel.getSelectedIndex(shop.self)].clear();
			ShopPanel.getStockSlots(shop.self)[ShopPanel.getSelectedIndex(shop.self)].setItem(new Item());
			shop.self.setItem(ShopPanel.getStockSlots(shop.self)[ShopPanel.getSelectedIndex(shop.self)].getItem());
			break;
		default:
			break;
		}
	}
}
