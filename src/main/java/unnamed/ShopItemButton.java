package unnamed;

/**
 * 随机商店(ShopScene)货架上物品的购买菜单，与 ShopPanel 的 BuyButton 相同。
 * 物品放进背包第一个空格后才扣钱；背包满或金钱不够时提示。
 */
public final class ShopItemButton extends ListMenu {

	private Item item;
	private ShopScene shop;

	public ShopItemButton(ShopScene shop, BaseScreen screen, int x, int y, int width, int height, Item item) {
		// The menu size is always 48x80, whatever width and height are passed.
		super(screen, GameCanvas.shopMenuItems, x, y, 48, 80);
		this.shop = shop;
		this.item = item;
	}

	public final void onFinish() {
		super.onFinish();
		setSelectedIndex(0);
	}

	public final void onItemChosen(int index) {
		setParentDialog(null);
		switch (index) {
		case 0:
			if (SaveData.gold[CharacterStats.playerIndex] >= item.getPrice()) {
				byte slot = SaveData.equip(item);
				if (slot == -1) {
					getScreen().add(new MessageDialog("背包满了！", 16));
				} else {
					SaveData.gold[CharacterStats.playerIndex] -= item.getPrice();
					ShopScene self = ShopScene.getSelf(shop);
					// The bag slot shows the save entry the item was copied into.
					ShopScene.getItemSlots(self)[slot].setItem(SaveData.equipment[CharacterStats.playerIndex][slot]);
					ShopScene.getGoldLabel(self).setText(SaveData.gold[CharacterStats.playerIndex] + "G");
					// The bought shelf slot becomes empty.
					ShopScene.getPriceSlots(self)[ShopScene.getCursorIndex(self)].setItem(new Item());
					self.showItem(ShopScene.getPriceSlots(self)[ShopScene.getCursorIndex(self)].getItem());
					getScreen().add(new MessageDialog("购买了" + item.getName(), 16));
				}
			} else {
				getScreen().add(new MessageDialog("金钱不够！", 16));
			}
			break;
		}
	}
}
