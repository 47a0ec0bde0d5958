/*
 * Runs a shop where nine fixed bonus items sit on a four-wide grid of twenty slots in the right
 * panel, and the player's equipment sits on a three-wide grid in the left panel. One cursor serves
 * both grids and is moved between panels by reparenting; its parent decides which array
 * selectedIndex indexes. selectSlot keeps the cursor, preview and price text in step, and
 * handleKey moves the cursor or opens a sell or buy popup.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

public final class ShopScreen extends ShopLayout {
	private ItemSlot[] slots, items;
	private ItemSlot previewSlot;
	private ItemInfoPanel previewBox;
	private TextLabel priceLabel;
	private AnimatedBorder cursor;
	private int selectedIndex;
	private ShopScreen self = this;
	
	public ShopScreen(BaseScreen caller) {
		super(caller, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		
		// Generate the shop's inventory
		
		Item[] shopStock = new Item[9];
		
		// Each stock item gets three bonuses through bonus slots 0 to 2; items 0, 3 and 6 share
		// the same set.
		shopStock[0] = new Item(82);
		shopStock[0].getBonus(0).set(8, 3, 10);
		shopStock[0].getBonus(1).set(6, 3, 70);
		shopStock[0].getBonus(2).set(5, 3, 70);
		
		shopStock[1] = new Item(83);
		shopStock[1].getBonus(0).set(8, 3, 10);
		shopStock[1].getBonus(1).set(4, 3, 150);
		shopStock[1].getBonus(2).set(1, 3, 50);
		
		shopStock[2] = new Item(84);
		shopStock[2].getBonus(0).set(8, 3, 15);
		shopStock[2].getBonus(1).set(4, 3, 200);
		shopStock[2].getBonus(2).set(7, 3, 20);
		
		shopStock[3] = new Item(85);
		shopStock[3].getBonus(0).set(8, 3, 10);
		shopStock[3].getBonus(1).set(6, 3, 70);
		shopStock[3].getBonus(2).set(5, 3, 70);
		
		shopStock[4] = new Item(86);
		shopStock[4].getBonus(0).set(8, 3, 10);
		shopStock[4].getBonus(1).set(4, 3, 150);
		shopStock[4].getBonus(2).set(7, 3, 15);
		
		shopStock[5] = new Item(87);
		shopStock[5].getBonus(0).set(8, 3, 15);
		shopStock[5].getBonus(1).set(4, 3, 200);
		shopStock[5].getBonus(2).set(7, 3, 25);
		
		shopStock[6] = new Item(88);
		shopStock[6].getBonus(0).set(8, 3, 10);
		shopStock[6].getBonus(1).set(6, 3, 70);
		shopStock[6].getBonus(2).set(5, 3, 70);
		
		shopStock[7] = new Item(89);
		shopStock[7].getBonus(0).set(8, 3, 10);
		shopStock[7].getBonus(1).set(4, 3, 150);
		shopStock[7].getBonus(2).set(1, 3, 50);
		
		shopStock[8] = new Item(90);
		shopStock[8].getBonus(0).set(8, 3, 15);
		shopStock[8].getBonus(1).set(4, 3, 200);
		shopStock[8].getBonus(2).set(7, 3, 15);
		
		slots = new ItemSlot[20];
		
		// Slot i sits at column i % 4 and row i / 4, 20 px apart; e.g. slot 9 lands at (24, 44).
		// The slots after the nine stock items hold Item(0).
		for (int i = 0; i < slots.length; i++) {
			if (i < 9) {
				slots[i] = new ItemSlot(shopStock[i], 
					4 + i % 4 * 20, 4 + i / 4 * 20,
					20, 20);
			}
			else {
				slots[i] = new ItemSlot(new Item(0), 
						4 + i % 4 * 20, 4 + i / 4 * 20,
						20, 20);
			}
			
			slots[i].hideCount(false);
		}
		
		for (int i = 0; i < slots.length; i++) {
			getRightPanel().add(slots[i]);
		}
		
		items = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
		
		for (int i = 0; i < items.length; i++) {
			items[i] = new ItemSlot(SaveData.equipment[CharacterStats.playerIndex][i],
					4 + i % 3 * 20, 4 + i / 3 * 20,
					20, 20);
			items[i].hideCount(false);
			getLeftPanel().add(items[i]);
		}
		
		priceLabel = new TextLabel("",
				8, getMainPanel().getHeight() - 6);
		priceLabel.setValue(36);
		getMainPanel().add(priceLabel);
		
		// The cursor starts in the left panel, so selectSlot(0) reads items[0]; the equipment list
		// must not be empty.
		cursor = new AnimatedBorder(
				items[selectedIndex].getX() - 2, items[selectedIndex].getY() - 2,
				24, 24);
		getLeftPanel().add(cursor);
			
		selectSlot(0);
		
		requestFinish();
	}
	
	/**
	 * Frames the slot with the cursor 2 px up and left of it. A sell price is a quarter of the
	 * item price, so a price of 200 shows 50G.
	 */
	private void selectSlot(int index) {
		selectedIndex = index;
		
		if (cursor.getParent() == getLeftPanel()) { // Cursor is on the inventory
			cursor.setPositionByPoint(items[index].getPosition().translate(-2, -2));
			setPreviewItem(items[index].getItem());
			
			if (items[index].getItem().getId() > 0) {
				priceLabel.setText("卖出价格： " 
						+ (items[index].getItem().getPrice() >> 2) + "G");
			}
			else {
				priceLabel.setText("");
			}
		}
		else { // Cursor is on the shop grid
			cursor.setPositionByPoint(slots[index].getPosition().translate(-2, -2));
			setPreviewItem(slots[index].getItem());
			
			if (slots[index].getItem().getId() > 0) {
				priceLabel.setText("价格:2元(不含通信费)");
			}
			else {
				priceLabel.setText("");
			}
		}
	}
	
	/**
	 * The preview slot and info panel are built on first use and reused afterwards; each call
	 * resets to the summary view with details hidden.
	 */
	public final void setPreviewItem(Item item) {
		if (previewSlot == null) {
			previewSlot = new ItemSlot(item,
				4, 4, getBottomPanel().getWidth() - 8, 20);
			getBottomPanel().add(previewSlot);
		}
		else {
			previewSlot.setItem(item);
		}
		
		if (previewBox == null) {
			previewBox = new ItemInfoPanel(item,
					4, 24, getBottomPanel().getWidth() - 8,
					getBottomPanel().getHeight() - 8);
			getBottomPanel().add(previewBox);
		}
		else {
			previewBox.setItem(item);
		}
		
		previewSlot.setDrawable(true);
		previewBox.showDetails = false;
	}
	
	public final void handleKey(KeyEvent ev) {
		switch (ev.getCode()) {
		case 4: case 524288:
			if (cursor.getParent() == getLeftPanel()) {
				if (selectedIndex > 2)
				selectSlot(selectedIndex - 3);
			}
			else {
				if (selectedIndex > 3)
				selectSlot(selectedIndex - 4);
			}
			break;
		case 256: case 1024:
			if (cursor.getParent() == getLeftPanel()) {
				// Moves down only if a full row remains below; e.g. with 9 items, index 5 goes to
				// 8, but index 6 stays.
				if (selectedIndex < items.length - 3)
					selectSlot(selectedIndex + 3);
			}
			else {
				if (selectedIndex < slots.length - 4)
					selectSlot(selectedIndex + 4);
			}
			break;
		case 16: case 4096:
			if (cursor.getParent() == getLeftPanel()) {
				if (selectedIndex % 3 > 0) {
					selectSlot(selectedIndex - 1);
				}
			}
			else {
				if (selectedIndex % 4 > 0) {
					selectSlot(selectedIndex - 1);
				}
				else {
					// From column 0 of the shop grid, the cursor jumps to the rightmost inventory
					// column of the same row; e.g. shop slot 8 in row 2 becomes item 8.
					getRightPanel().remove(cursor);
					getLeftPanel().add(cursor);
					selectSlot(selectedIndex / 4 * 3 + 2);
				}
			}
			break;
		case 64: case 2048:
			if (cursor.getParent() == getLeftPanel()) {
				if (selectedIndex % 3 < 2) {
					selectSlot(selectedIndex + 1);
				}
				else {
					getLeftPanel().remove(cursor);
					getRightPanel().add(cursor);
					// From the rightmost inventory column, the cursor enters the shop at column 0
					// of the same row, capped at row 4; e.g. item 17 in row 5 becomes slot 16.
					selectSlot(Math.min(selectedIndex / 3, slots.length / 4 - 1) * 4);
				}
			}
			else {
				if (selectedIndex % 4 < 3) {
					selectSlot(selectedIndex + 1);
				}
			}
			break;
			
		case 32: case 16384: case 32768:
			if (cursor.getParent() == getLeftPanel()) {
				// Only items with an id above 0 open a popup at the cursor, with x capped at
				// screenWidth - 48 so the 48 px popup stays on screen.
				if (items[selectedIndex].getItem().getId() > 0) {
					MutablePoint pos = cursor.getAbsolutePosition();
					pos.posX = Math.min(AppConfig.screenWidth - 48,
							pos.posX);
					getScreen().add(new SellItemPanel(this, getScreen(),
							pos.posX, pos.posY, 48, 80,
							items[selectedIndex].getItem()));
				}
			}
			else {
				if (slots[selectedIndex].getItem().getId() > 0) {
					MutablePoint pos = cursor.getAbsolutePosition();
					pos.posX = Math.min(AppConfig.screenWidth - 48,
							pos.posX);
					getScreen().add(new SubMenu(this, getScreen(),
							pos.posX, pos.posY, 48, 80,
							slots[selectedIndex].getItem()));
				}
			}
			break;
		case 65536: 
			close();
			break;
		case 8192:
			// Only items with details toggle them, and the preview slot is drawn only when
			// toggleDetails returns false.
			if (previewSlot.getItem().hasDetails()) {
				previewSlot.setDrawable(!previewBox.toggleDetails());
			}
			break;
		}
	}
	
	/**
	 * These accessors expose the instance, the cursor index and the inventory slots to other
	 * classes; the index refers to whichever grid holds the cursor.
	 */
	static ShopScreen getSelf(ShopScreen ss) { return ss.self; }
	static int getSelectedIndex(ShopScreen ss) { return ss.selectedIndex; }
	static ItemSlot[] getItems(ShopScreen ss) { return ss.items; }
}
