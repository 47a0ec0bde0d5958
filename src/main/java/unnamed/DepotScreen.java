/*
 * Lets the current player move items between their bag, a three-column grid in the left panel, and
 * the depot, a four-column grid in the right panel. The active grid is whichever panel currently
 * holds the cursor border, and selectedIndex is read against that grid. select moves the cursor
 * and refreshes the summary slot and info panel in the bottom panel; handleKey moves the cursor,
 * crosses between grids and transfers items by changing SaveData's arrays in place. onStart saves
 * the player and writes the whole depot to the record store.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * 仓库界面：左侧显示当前角色背包网格，右侧显示仓库物品网格，选中物品可显示详情面板。
 */
public final class DepotScreen extends ShopLayout {
	
	/** 仓库物品格子 */
	private ItemSlot[] depotSlots;
	/** 当前角色背包格子 */
	private ItemSlot[] bagSlots;
	/** 选中边框 */
	private AnimatedBorder cursor;
	/** 选中物品详情显示格子 */
	private ItemSlot itemDetail;
	/** 选中物品详情覆盖层 */
	private ItemInfoPanel detailPanel;
	/** 当前角色金钱 */
	private TextLabel title;
	/** 当前选中格子编号 */
	private int selectedIndex;

	/**
	 * 创建仓库界面并读取仓库数据。
	 */
	public DepotScreen(BaseScreen parent) {
		this(parent, 0, 0, com.dalsalix.app.AppConfig.screenWidth, com.dalsalix.app.AppConfig.screenHeight);
	}

	/**
	 * 构建仓库界面并初始化背包与仓库物品展示。
	 */
	private DepotScreen(BaseScreen parent, int x, int y, int width, int height) {
		super(parent, 0, 0, width, height);
		// When the depot cannot be loaded, every entry is replaced with a new Item, so later
		// getId and copyFrom calls on depot entries never meet null.
		if (!SaveData.loadDepot()) {
			System.out.println("开始重置仓库数据");
			for (int i = 0; i < SaveData.depot.length; i++) {
				SaveData.depot[i] = new Item();
			}
			System.out.println("重置仓库数据成功");
		}
		this.bagSlots = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
		for (int i = 0; i < this.bagSlots.length; i++) {
			// Bag rows hold three 20-pixel cells from (4,4): slot 4 is column 1, row 1, at
			// (24,24); depot rows hold four, and handleKey's steps of 3 and 4 must match these
			// widths.
			this.bagSlots[i] = new ItemSlot(SaveData.equipment[CharacterStats.playerIndex][i], 4 + i % 3 * 20, 4 + i / 3 * 20, 20, 20);
			this.bagSlots[i].hideCount(false);
			getLeftPanel().add(this.bagSlots[i]);
		}
		this.title = new TextLabel(new StringBuffer(String.valueOf(SaveData.gold[CharacterStats.playerIndex])).append("G").toString(), getMainPanel().getWidth() - 4, getMainPanel().getHeight() - 4);
		this.title.setAnchor(40);
		getMainPanel().add(this.title);
		this.depotSlots = new ItemSlot[SaveData.depot.length];
		for (int i = 0; i < this.depotSlots.length; i++) {
			this.depotSlots[i] = new ItemSlot(SaveData.depot[i], 4 + i % 4 * 20, 4 + i / 4 * 20, 20, 20);
			this.depotSlots[i].hideCount(false);
			getRightPanel().add(this.depotSlots[i]);
		}
		// The 22-pixel border sits 2 pixels up-left of a 20-pixel slot so it frames it; starting
		// in the left panel makes select(0) pick bag slot 0.
		this.cursor = new AnimatedBorder(0, 0, 22, 22);
		getLeftPanel().add(this.cursor);
		select(0);
		requestFinish();
	}

	/**
	 * 选中指定位置的物品。
	 */
	private void select(int index) {
		this.selectedIndex = index;
		if (this.cursor.getParent() == getLeftPanel()) {
			this.cursor.setPositionByPoint(this.bagSlots[index].getPosition().translate(-2, -2));
			showItem(this.bagSlots[index].getItem());
		} else {
			this.cursor.setPositionByPoint(this.depotSlots[index].getPosition().translate(-2, -2));
			showItem(this.depotSlots[index].getItem());
		}
		return;
	}

	/**
	 * 刷新物品详情显示。
	 */
	private void showItem(Item item) {
		// Both views are created on first use and afterwards only re-pointed, so repeated
		// selection adds no children; each new selection returns to the summary view.
		if (this.itemDetail == null) {
			this.itemDetail = new ItemSlot(item, 4, 4, getBottomPanel().getWidth() - 8, 20);
			getBottomPanel().add(this.itemDetail);
		} else {
			this.itemDetail.setItem(item);
		}
		if (this.detailPanel == null) {
			this.detailPanel = new ItemInfoPanel(item, 4, 24, getBottomPanel().getWidth() - 8, getBottomPanel().getHeight() - 8);
			getBottomPanel().add(this.detailPanel);
		} else {
			this.detailPanel.setItem(item);
		}
		this.itemDetail.setDrawable(true);
		this.detailPanel.showDetails = false;
	}

	/**
	 * 保存玩家与仓库数据。
	 */
	public final void onStart() {
		super.onStart();
		SaveData.savePlayer(CharacterStats.playerIndex);
		RecordStore store = null;
		try {
			System.out.println("开始保存仓库数据");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(bytes);
			// Items are written in array order into one buffer that replaces record 1, so reading
			// must follow the same order and count.
			for (int i = 0; i < SaveData.depot.length; i++) {
				SaveData.depot[i].write(os);
			}
			byte[] data = bytes.toByteArray();
			(store = RecordStore.openRecordStore("WARRIOR_DEPOT", true)).setRecord(1, data, 0, data.length);
			store.closeRecordStore();
			System.out.println("保存仓库数据成功");
		} catch (Exception e) {
			Exception x = e;
			e.printStackTrace();
			// The store may still be null here if opening failed; the depot in memory is left as
			// it was.
			SaveData.close(store);
			System.out.println("保存仓库数据失败");
		}
	}

	/**
	 * 处理方向键、物品在背包与仓库间移动和详情显示。
	 */
	public final void handleKey(KeyEvent keyEvent) {
		switch (keyEvent.getKeyCode()) {
		case 4:
		case 524288:
			if (this.cursor.getParent() == getLeftPanel()) {
				// Up moves one row only when a row above exists: bag 5 goes to 2, bag 1 stays.
				if (this.selectedIndex > 2) {
					select(this.selectedIndex - 3);
				}
			} else if (this.selectedIndex > 3) {
				select(this.selectedIndex - 4);
			}
			break;
		case 8192:
			if (this.itemDetail.getItem().hasDetails()) {
				// The summary slot is hidden while the info panel shows its details and reappears
				// when they are toggled off.
				this.itemDetail.setDrawable(!this.detailPanel.toggleDetails());
			}
			break;
		case 256:
		case 1024:
			if (this.cursor.getParent() == getLeftPanel()) {
				if (this.selectedIndex < this.bagSlots.length - 3) {
					select(this.selectedIndex + 3);
				}
			} else if (this.selectedIndex < this.depotSlots.length - 4) {
				select(this.selectedIndex + 4);
			}
			break;
		case 16:
		case 4096:
			if (this.cursor.getParent() == getLeftPanel()) {
				if (this.selectedIndex % 3 > 0) {
					select(this.selectedIndex - 1);
				}
			} else if (this.selectedIndex % 4 > 0) {
				select(this.selectedIndex - 1);
			} else {
				getRightPanel().remove(this.cursor);
				getLeftPanel().add(this.cursor);
				// From the depot's first column the cursor lands on the bag's last column in the
				// same row: depot 8 (row 2) becomes bag 2*3+2 = 8.
				select(this.selectedIndex / 4 * 3 + 2);
			}
			break;
		case 32:
		case 16384:
		case 32768:
			Item item;
			byte index;
			if (this.cursor.getParent() == getLeftPanel()) {
				if ((item = SaveData.equipment[CharacterStats.playerIndex][this.selectedIndex]).getId() > 0) {
					Item item2 = item;
					if (item != null) {
						// 找第一个空的仓库格子，-1 表示仓库已满
						index = -1;
						// The bag item is copied into the first depot entry with id 0 or less; the
						// bag entry is then cleared and the summary re-pointed at that emptied
						// entry.
						for (int i = 0; i < SaveData.depot.length; i++) {
							if (SaveData.depot[i].getId() <= 0) {
								SaveData.depot[i].copyFrom(item2);
								index = (byte) i;
								break;
							}
						}
					} else {
						index = -2;
					}
					if (index >= 0) {
						SaveData.equipment[CharacterStats.playerIndex][this.selectedIndex].clear();
						this.itemDetail.setItem(SaveData.equipment[CharacterStats.playerIndex][this.selectedIndex]);
					} else {
						getScreen().add(new MessageDialog("箱子满了！", 16));
					}
				}
			} else if ((item = SaveData.depot[this.selectedIndex]).getId() > 0) {
				// Only a non-negative result from SaveData.equip clears the depot entry; a
				// negative one shows the full-bag dialog and keeps it.
				if ((index = SaveData.equip(item)) >= 0) {
					SaveData.depot[this.selectedIndex].clear();
					this.itemDetail.setItem(SaveData.depot[this.selectedIndex]);
				} else {
					getScreen().add(new MessageDialog("背包满了！", 16));
				}
			}
			break;
		case 64:
		case 2048:
			if (this.cursor.getParent() == getLeftPanel()) {
				if (this.selectedIndex % 3 < 2) {
					select(this.selectedIndex + 1);
				} else {
					getLeftPanel().remove(this.cursor);
					getRightPanel().add(this.cursor);
					// Leaving the bag's right column lands on the first slot of the same depot
					// row, clamped to the last full depot row: bag 8 gives min(2,
					// depotSlots.length/4-1) times 4.
					select(Math.min(this.selectedIndex / 3, this.depotSlots.length / 4 - 1) << 2);
				}
			} else if (this.selectedIndex % 4 < 3) {
				select(this.selectedIndex + 1);
			}
			break;
		case 65536:
			requestStart();
			break;
		}
	}

}
