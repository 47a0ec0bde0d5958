/*
 * Popup menu built from GameCanvas.identifyMenuItems at a fixed 80x80 size, ignoring the given
 * width and height. Choosing the first entry pays the item's price to set its flag, then refreshes
 * the Inventory item view and gold label.
 */
package unnamed;

public final class PurchaseButton extends ListMenu {

	private Item item;

	private Inventory inventory;

	public PurchaseButton(Inventory dialog, BaseScreen screen, int x, int y,
			int width, int height, Item target) {
		super(screen, GameCanvas.identifyMenuItems, x, y, 80, 80);
		inventory = dialog;
		item = target;
	}

	public final void onItemChosen(int index) {
		this.setParentDialog(null);
		switch (index) {
		// Gold is checked first, so an already identified item with too little gold still reports
		// a lack of money.
		case 0:
			// 花钱鉴定
			if (SaveData.gold[CharacterStats.playerIndex] >= item
					.getPrice()) {
				if (!item.getFlag().getValue()) {
					item.getFlag().setLevel(item.getLevel());
					item.getFlag().setValue(true);
					SaveData.gold[CharacterStats.playerIndex] -= item
							.getPrice();
					Inventory.getSelf(inventory).showItem(item);
					Inventory.getGoldLabel(Inventory.getSelf(inventory))
							.setText(
									new StringBuffer(String
											.valueOf(SaveData.gold[CharacterStats.playerIndex]))
											.append("G").toString());
				} else {
					this.getScreen().add(new MessageDialog("已经鉴定过了！", 16));
				}
			} else {
				this.getScreen().add(new MessageDialog("金钱不够！", 16));
			}
			break;
		default:
			break;
		}
	}

}
