/*
 * Builds the equipment screen. The left panel is resized to hold a bag grid of COLUMNS slots per
 * row, and the right panel takes the remaining width for the worn slots. The cursor moves only
 * within the bag. select reads the item straight from SaveData.equipment and passes it to
 * updateDetail, which also rewrites the selected bag slot. That lets EquipMenu, opened by confirm
 * and working through the static accessors, show its changes by calling updateDetail again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 装备界面：左边是 30 格背包 (SaveData.equipment)，右边是 5 个穿戴位 (SaveData.inventory)，下面是所选物品的说明。
 * 光标只在背包里移动；确定键打开 EquipMenu（装备 / 丢弃），#键切换详细说明，右软键返回。
 */
public final class InventoryScreen extends ShopLayout {

	/** 背包每行格数：30 格排成 5 行 */
	private static final int COLUMNS = 6;

	/** 背包格子 */
	private ItemSlot[] equipSlots;

	/** 穿戴位 */
	private ItemSlot[] wornSlots;

	private ItemSlot infoSlot;

	private ItemInfoPanel descPanel;

	private AnimatedBorder cursor;

	private int selected;

	public InventoryScreen(BaseScreen screen) {
		super(screen, 0, 0, com.dalsalix.app.AppConfig.screenWidth, com.dalsalix.app.AppConfig.screenHeight);
		// The width 6 * 20 + 8 = 128 fits six slots plus a 4 px margin on each side. The height
		// 108 fits five rows (4 + 5 * 20 = 104) plus 4.
		getLeftPanel().setBounds(4, 4, COLUMNS * 20 + 8, 108);
		// The right panel starts where the left one ends and fills the main panel's width, less 8.
		getRightPanel().setBounds(getLeftPanel().getX() + getLeftPanel().getWidth(), 4,
				getMainPanel().getWidth() - getLeftPanel().getWidth() - 8, 108);

		equipSlots = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
		for (int i = 0; i < equipSlots.length; i++) {
			// Example: i = 13 sits in column 1, row 2, at x 24 and y 44.
			equipSlots[i] = new ItemSlot(SaveData.equipment[CharacterStats.playerIndex][i], 4 + i % COLUMNS * 20, 4 + i / COLUMNS * 20, 20, 20);
			equipSlots[i].hideCount(false);
			getLeftPanel().add(equipSlots[i]);
		}
		wornSlots = new ItemSlot[SaveData.inventory[CharacterStats.playerIndex].length];
		for (int i = 0; i < wornSlots.length; i++) {
			// Each worn slot spans the right panel's width, less 8, not just 20 px.
			wornSlots[i] = new ItemSlot(SaveData.inventory[CharacterStats.playerIndex][i], 4, 4 + i * 20, getRightPanel().getWidth() - 8, 20);
			getRightPanel().add(wornSlots[i]);
		}
		// The 24x24 cursor sits 2 px outside a 20x20 slot.
		cursor = new AnimatedBorder(2, 2, 24, 24);
		getLeftPanel().add(cursor);

		// Kept only as a local, so it shows the gold held when the screen opened.
		TextLabel goldLabel = new TextLabel(SaveData.gold[CharacterStats.playerIndex] + "G", getMainPanel().getWidth() - 4, getMainPanel().getHeight() - 4);
		goldLabel.setValue(Graphics.RIGHT | Graphics.BOTTOM);
		getMainPanel().add(goldLabel);

		select(0);
		requestFinish();
	}

	private void select(int index) {
		selected = index;
		cursor.setPositionByPoint(equipSlots[selected].getPosition().translate(-2, -2));
		// Reads from SaveData instead of the slot, so an item changed by equipping or dropping is
		// picked up.
		updateDetail(SaveData.equipment[CharacterStats.playerIndex][selected]);
	}

	/**
	 * 显示物品的说明，并刷新所选背包格子（装备和丢弃会改变它）。
	 */
	public final void updateDetail(Item item) {
		// The caller must pass the item now stored at the selected index, because it overwrites
		// that bag slot.
		equipSlots[selected].setItem(item);
		if (infoSlot == null) {
			infoSlot = new ItemSlot(item, 4, 4, getBottomPanel().getWidth() - 8, 20);
			getBottomPanel().add(infoSlot);
			descPanel = new ItemInfoPanel(item, 4, 24, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
			getBottomPanel().add(descPanel);
		} else {
			infoSlot.setItem(item);
			descPanel.setItem(item);
		}
		infoSlot.setDrawable(true);
		descPanel.showDetails = false;
	}

	public final void handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
		case 4:
		case 524288:
			// Example: index 8 moves up to 2, while any index in the top row (0 to 5) stays put.
			if (selected >= COLUMNS) {
				select(selected - COLUMNS);
			}
			break;
		case 256:
		case 1024:
			// With 30 slots only indexes below 24 can move down, so the bottom row stays put.
			if (selected < equipSlots.length - COLUMNS) {
				select(selected + COLUMNS);
			}
			break;
		case 16:
		case 4096:
			if (selected % COLUMNS > 0) {
				select(selected - 1);
			}
			break;
		case 64:
		case 2048:
			// Stops at the last column: index 11 (column 5) stays put.
			if (selected % COLUMNS < COLUMNS - 1) {
				select(selected + 1);
			}
			break;
		case 32:
		case 16384:
		case 32768:
			// The menu opens only on a slot that holds an item.
			if (SaveData.equipment[CharacterStats.playerIndex][selected].getId() > 0) {
				// The menu opens 24 px right of and 8 px below the cursor's screen position. Its x
				// is clamped so the 48 px wide menu stays on the screen.
				MutablePoint p = cursor.getAbsolutePosition().translate(24, 8);
				getScreen().add(new EquipMenu(this, getScreen(), Math.min(com.dalsalix.app.AppConfig.screenWidth - 48, p.posX), p.posY, 48, 80));
			}
			break;
		case 8192:
			if (infoSlot.getItem().hasDetails()) {
				// As in the identification screen, the slot row is hidden while toggleDetails
				// returns true.
				infoSlot.setDrawable(!descPanel.toggleDetails());
			}
			break;
		case 65536:
			requestStart();
			break;
		}
	}

	/**
	 * These static accessors let EquipMenu read this screen's private state.
	 */
	static int getSelected(InventoryScreen screen) {
		return screen.selected;
	}

	static InventoryScreen getSelf(InventoryScreen screen) {
		return screen;
	}

	static ItemSlot[] getEquipSlots(InventoryScreen screen) {
		return screen.equipSlots;
	}

	static ItemSlot[] getWornSlots(InventoryScreen screen) {
		return screen.wornSlots;
	}
}
