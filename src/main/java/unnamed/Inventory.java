/*
 * Builds the identification screen from ShopLayout panels: a three-column bag grid on the left, a
 * column of worn slots on the right, and item details below. One AnimatedBorder cursor moves
 * between the two grids. The panel that currently holds the cursor decides whether selected
 * indexes bagSlots or wornSlots, so it must move panels before select is called with an index from
 * the other grid. Each selection goes through showItem, which refreshes the detail slot, the
 * description and the fee label. Confirm opens a PurchaseButton at the cursor for any slot with an
 * item.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 鉴定界面：左边是背包(3 列)，右边一列是身上的装备，下面是物品详情，与 ShopPanel2 同样布局。
 * 确定键对非空物品弹出 PurchaseButton(花钱鉴定)。
 */
public final class Inventory extends ShopLayout {

	private ItemSlot[] bagSlots;
	private ItemSlot[] wornSlots;
	private ItemSlot infoSlot;
	private ItemInfoPanel descPanel;
	private TextLabel feeLabel;
	private TextLabel goldLabel;
	private AnimatedBorder cursor;
	/**
	 * Indexes bagSlots while the cursor is in the left panel and wornSlots while it is in the
	 * right panel.
	 */
	private int selected;

	public Inventory(BaseScreen screen) {
		super(screen, 0, 0, com.dalsalix.app.AppConfig.screenWidth, com.dalsalix.app.AppConfig.screenHeight);
		bagSlots = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
		for (int i = 0; i < bagSlots.length; i++) {
			// Slot i sits in column i % 3 and row i / 3. For i = 7 that is x 4 + 20 = 24 and y 4 +
			// 40 = 44.
			bagSlots[i] = new ItemSlot(SaveData.equipment[CharacterStats.playerIndex][i], 4 + i % 3 * 20, 4 + i / 3 * 20, 20, 20);
			bagSlots[i].hideCount(false);
			getLeftPanel().add(bagSlots[i]);
		}
		wornSlots = new ItemSlot[SaveData.inventory[CharacterStats.playerIndex].length];
		for (int i = 0; i < wornSlots.length; i++) {
			wornSlots[i] = new ItemSlot(SaveData.inventory[CharacterStats.playerIndex][i], 4, 4 + i * 20, 20, 20);
			getRightPanel().add(wornSlots[i]);
		}
		// Placed 2 px outside slot 0, since selected is still 0 here.
		cursor = new AnimatedBorder(bagSlots[selected].getX() - 2, bagSlots[selected].getY() - 2, 24, 24);
		getLeftPanel().add(cursor);
		feeLabel = new TextLabel("", 4, getMainPanel().getHeight() - 4);
		feeLabel.setValue(Graphics.LEFT | Graphics.BOTTOM);
		getMainPanel().add(feeLabel);
		goldLabel = new TextLabel(SaveData.gold[CharacterStats.playerIndex] + "G", getMainPanel().getWidth() - 4, getMainPanel().getHeight() - 4);
		goldLabel.setValue(Graphics.RIGHT | Graphics.BOTTOM);
		getMainPanel().add(goldLabel);
		// The first showItem call creates infoSlot and descPanel. The details key reads infoSlot,
		// so this must run before any key is handled.
		select(0);
		requestFinish();
	}

	private void select(int index) {
		selected = index;
		// The cursor's panel decides which grid the index belongs to.
		if (cursor.getParent() == getLeftPanel()) {
			cursor.setPositionByPoint(bagSlots[selected].getPosition().translate(-2, -2));
			showItem(bagSlots[selected].getItem());
		} else {
			cursor.setPositionByPoint(wornSlots[selected].getPosition().translate(-2, -2));
			showItem(wornSlots[selected].getItem());
		}
	}

	public final void showItem(Item item) {
		// The detail widgets are built once and then reused through setItem.
		if (infoSlot == null) {
			infoSlot = new ItemSlot(item, 4, 4, getBottomPanel().getWidth() - 8, 20);
			getBottomPanel().add(infoSlot);
			descPanel = new ItemInfoPanel(item, 4, 24, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
			getBottomPanel().add(descPanel);
		} else {
			infoSlot.setItem(item);
			descPanel.setItem(item);
		}
		// The fee is the item's price, shown until the item is identified.
		if (item.getId() > 0 && !item.getFlag().getValue()) {
			// An empty slot (id 0 or less) also shows the "--" fee.
			feeLabel.setText("费用 " + item.getPrice() + "G");
		} else {
			feeLabel.setText("费用 --");
		}
		infoSlot.setDrawable(true);
		// Each new item starts in the short view with the slot row visible, even if the details
		// toggle hid that row for the previous item.
		descPanel.showDetails = false;
	}

	public final void handleKey(KeyEvent event) {
		switch (event.getKeyCode()) {
		case 4:
		case 524288:
			if (cursor.getParent() == getLeftPanel()) {
				// In the bag the cursor moves up one row, three slots; from index 5 it goes to 2,
				// and row 0 stays put. In the worn column it moves up one slot.
				if (selected > 2) select(selected - 3);
			} else if (selected > 0) {
				select(selected - 1);
			}
			break;
		case 256:
		case 1024:
			if (cursor.getParent() == getLeftPanel()) {
				// Moves down a row only if one exists. With nine bag slots, 5 goes to 8 and 6
				// stays put.
				if (selected < bagSlots.length - 3) select(selected + 3);
			} else if (selected < wornSlots.length - 1) {
				select(selected + 1);
			}
			break;
		case 16:
		case 4096:
			if (cursor.getParent() == getLeftPanel()) {
				if (selected % 3 > 0) select(selected - 1);
			} else {
				// Worn slot r goes to the last bag column of row r.
				getRightPanel().remove(cursor);
				getLeftPanel().add(cursor);
				// Example: worn slot 1 goes to bag index 5.
				select(selected * 3 + 2);
			}
			break;
		case 64:
		case 2048:
			if (cursor.getParent() == getLeftPanel()) {
				if (selected % 3 < 2) {
					select(selected + 1);
				} else {
					// Bag row r goes to worn slot r, the rows below the column to its last slot.
					getLeftPanel().remove(cursor);
					getRightPanel().add(cursor);
					// Example: with five worn slots, bag index 20 (row 6) clamps to worn slot 4.
					select(Math.min(selected / 3, wornSlots.length - 1));
				}
			}
			break;
		case 32:
		case 16384:
		case 32768: {
			// The item comes from whichever grid holds the cursor.
			Item item = cursor.getParent() == getLeftPanel() ? bagSlots[selected].getItem() : wornSlots[selected].getItem();
			if (item.getId() > 0) {
				MutablePoint p = cursor.getAbsolutePosition();
				// Clamps x so the 80 px wide button stays on the screen.
				p.posX = Math.min(com.dalsalix.app.AppConfig.screenWidth - 80, p.posX);
				getScreen().add(new PurchaseButton(this, getScreen(), p.posX, p.posY, 80, 80, item));
			}
			break;
		}
		case 8192:
			if (infoSlot.getItem().hasDetails()) {
				// The slot row is drawn only when toggleDetails returns false.
				infoSlot.setDrawable(!descPanel.toggleDetails());
			}
			break;
		case 65536:
			requestStart();
			break;
		}
	}

	static Inventory getSelf(Inventory inventory) {
		return inventory;
	}

	/**
	 * Lets code outside this class reach the gold label.
	 */
	static TextLabel getGoldLabel(Inventory inventory) {
		return inventory.goldLabel;
	}
}
