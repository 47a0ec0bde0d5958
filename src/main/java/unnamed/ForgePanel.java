/*
 * Shop screen for changing an item's inscriptions. The left panel shows the player's equipment in
 * a three-column grid and the right panel shows the inventory in one column. A single cursor and
 * selectedIndex move between the two, and the cursor's parent decides which array the index refers
 * to. select moves the cursor and calls setItem, which refreshes the preview, the info panel and
 * the cost label. Confirming opens a ShopItemMenu listing the item's positive bonuses, and the
 * static accessors give other classes the panel and its gold label.
 */
package unnamed;

import com.dalsalix.app.AppConfig;
import com.dalsalix.app.MathUtil;

public final class ForgePanel extends ShopLayout {

    private ForgePanel self = this;

    /**
     * The array is sized from the current player's equipment row. Field initialisers run before
     * the constructor body, so the array exists when the loop fills it.
     */
    private ItemSlot[] slots = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
    private ItemSlot[] stock;

    private ItemSlot preview;

    private ItemInfoPanel scrollBar;
    private TextLabel costLabel;
    // 光标
    private AnimatedBorder cursor;

    private TextLabel goldLabel;

    private int selectedIndex;

    public ForgePanel(BaseScreen parent) {
        this(parent, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
    }

    private ForgePanel(BaseScreen parent, int offsetX, int offsetY, int canvasWidth, int canvasHeight) {
        super(parent, 0, 0, canvasWidth, canvasHeight);

        for (int slot = 0; slot < slots.length; slot++) {
            // Slot i sits at column i % 3 and row i / 3 in 20 px cells, so slot 4 is at (24, 24).
            slots[slot] = new ItemSlot(SaveData.equipment[CharacterStats.playerIndex][slot], 4 + (slot % 3) * 20, 4 + (slot / 3) * 20, 20, 20);
            slots[slot].hideCount(false);
            this.getLeftPanel().add(slots[slot]);
        }

        stock = new ItemSlot[SaveData.inventory[CharacterStats.playerIndex].length];
        for (int slot = 0; slot < stock.length; slot++) {
            stock[slot] = new ItemSlot(SaveData.inventory[CharacterStats.playerIndex][slot], 4, 4 + slot * 20, 20, 20);
            this.getRightPanel().add(stock[slot]);
        }

        costLabel = new TextLabel("", 4, this.getMainPanel().getHeight() - 4);
        costLabel.setAnchor(36);
        this.getMainPanel().add(costLabel);

        // The cursor is 4 px larger than a slot and placed 2 px up and left, so it frames the
        // selected slot. select(0) below fills the preview for the first slot.
        cursor = new AnimatedBorder(slots[selectedIndex].getX() - 2,
                slots[selectedIndex].getY() - 2, 24, 24);
        this.getLeftPanel().add(cursor);

        goldLabel = new TextLabel(SaveData.gold[CharacterStats.playerIndex] + "G",
                this.getMainPanel().getWidth() - 4, this.getMainPanel().getHeight() - 4);
        goldLabel.setAnchor(40);
        this.getMainPanel().add(goldLabel);

        select(0);
        requestFinish();
    }

    private void select(int index) {
        selectedIndex = index;
        // The cursor's parent tells which array the index belongs to, so a panel switch must move
        // the cursor before select is called.
        if (cursor.getParent() == this.getLeftPanel()) {
            cursor.setPositionByPoint(slots[index].getPosition().translate(-2, -2));
            setItem(slots[index].getItem());
        } else {
            cursor.setPositionByPoint(stock[index].getPosition().translate(-2, -2));
            setItem(stock[index].getItem());
        }
    }

    public final void setItem(Item item) {
        // The preview slot and info panel are created on the first call and reused afterwards.
        // Every call turns the details view off and shows the preview background.
        if (preview == null) {
            preview = new ItemSlot(item, 4, 4, this.getBottomPanel().getWidth() - 8, 20);
            this.getBottomPanel().add(preview);
        } else {
            preview.setItem(item);
        }
        if (scrollBar == null) {
            scrollBar = new ItemInfoPanel(item, 4, 24,
                    this.getBottomPanel().getWidth() - 8, this.getBottomPanel().getHeight() - 8);
            this.getBottomPanel().add(scrollBar);
        } else {
            scrollBar.setItem(item);
        }
        // Level 0 items show no cost.
        if (item.getLevel() > 0) {
            costLabel.setText("费用： " + item.getPrice() + "G");
        } else {
            costLabel.setText("");
        }
        preview.setBackgroundVisible(true);
        scrollBar.showDetails = false;
    }

    public final void handleKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case 4: // 上
            case 524288:
                if (cursor.getParent() == this.getLeftPanel()) {
                    // In the grid, up and down move by a row of three; indices 0 to 2 form the top
                    // row.
                    if (selectedIndex > 2) {
                        select(selectedIndex - 3);
                    }
                } else {
                    if (selectedIndex > 0) {
                        select(selectedIndex - 1);
                    }
                }
                break;
            case 256: // 下
            case 1024:
                if (cursor.getParent() == this.getLeftPanel()) {
                    if (selectedIndex < slots.length - 3) {
                        select(selectedIndex + 3);
                    }
                } else {
                    // In the inventory column, down moves no further than index 4.
                    if (selectedIndex < 4) {
                        select(selectedIndex + 1);
                    }
                }
                break;
            case 16: // 左
            case 4096:
                if (cursor.getParent() == this.getLeftPanel()) {
                    // Left stays inside the grid row. From the inventory it jumps to the last grid
                    // column of the same row, so inventory entry 1 selects slot 5.
                    if (selectedIndex % 3 > 0) {
                        select(selectedIndex - 1);
                    }
                } else {
                    this.getRightPanel().remove(cursor);
                    this.getLeftPanel().add(cursor);
                    select((selectedIndex * 3) + 2);
                }
                break;
            case 64: // 右
            case 2048:
                if (cursor.getParent() == this.getLeftPanel()) {
                    // Right from the last grid column moves to the inventory entry matching the
                    // row, clamped to the last entry, so slot 5 goes to entry 1. Right inside the
                    // inventory does nothing.
                    if (selectedIndex % 3 < 2) {
                        select(selectedIndex + 1);
                    } else {
                        this.getLeftPanel().remove(cursor);
                        this.getRightPanel().add(cursor);
                        select(Math.min(selectedIndex / 3, stock.length - 1));
                    }
                }
                break;
            case 32: // 确定
            case 16384:
            case 32768:
                Item item = cursor.getParent() == this.getLeftPanel() ? slots[selectedIndex].getItem() : stock[selectedIndex].getItem();
                // Items with id 82 or above are refused with a message before gold is checked.
                if (item.getId() >= 82) {
                    this.getScreen().add(new MessageDialog("橙色装备无法改变铭文！", 16));
                    return;
                }
                // Gold must cover the price first; after that, level 0 items do nothing.
                if (SaveData.gold[CharacterStats.playerIndex] >= item.getPrice()) {
                    if (item.getLevel() > 0) {
                        // 弹出有效改变铭文的窗口
                        boolean hasMorph = false;
                        MutablePoint point = this.cursor.getAbsolutePosition();
                        // x is clamped so the 132 px wide menu stays within the screen width.
                        point.posX = Math.min(AppConfig.screenWidth - 132, point.posX);
                        StringBuffer buffer = new StringBuffer();
                        // Bonuses 0 to 2 are checked. Each with a positive value adds a "change
                        // <label>" option, and a final back option is added when any exists.
                        for (int attribute = 0; attribute < 3; attribute++) {
                            if (item.getBonus(attribute).getValue() > 0) {
                                buffer.append("改变 " + item.getBonus(attribute).getLabel() + "|");
                                hasMorph = true;
                            }
                        }
                        if (hasMorph) {
                            buffer.append("返回");
                            // The '|' characters mark where the options are split in the built
                            // string.
                            String[] cashOptions = MathUtil.wrapText(buffer.toString(), AppConfig.font, '|', 100000);
                            this.getScreen().add(new ShopItemMenu(this, this.getScreen(), cashOptions, point.posX, point.posY, 132, 80, item));
                        } else {
                            this.getScreen().add(new MessageDialog("该装备没有铭文！", 16));
                        }
                    }
                } else {
                    this.getScreen().add(new MessageDialog("金钱不够！", 16));
                }
                break;
            case 8192: // 详情
                // Details apply only to items that have them. The preview background is set to the
                // opposite of what toggleDetails returns.
                if (preview.getItem().hasDetails()) {
                    preview.setBackgroundVisible(!scrollBar.toggleDetails());
                }
                break;
            case 65536: // 返回
                // Back calls requestStart, the counterpart of the requestFinish that ends the
                // constructor.
                this.requestStart();
                break;
        }
    }

    /**
     * These static accessors let other classes reach the panel and update its gold label.
     */
    static ForgePanel getSelf(ForgePanel forge) {
        return forge.self;
    }

    static TextLabel getGoldLabel(ForgePanel forge) {
        return forge.goldLabel;
    }
}
