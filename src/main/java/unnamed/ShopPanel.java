/*
 * Shop screen for buying and selling. The right panel holds a 4-by-5 grid of items for sale chosen
 * by the player's level, and the left panel holds the player's equipment in three columns. One
 * cursor and selectedIndex move between them, and the cursor's parent decides which array the
 * index refers to. select moves the cursor, refreshes the preview through setItem and shows the
 * price. Confirming opens a sell panel or a buy button for the chosen item, and the static
 * accessors expose slots, gold label and selection to other classes.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

public final class ShopPanel extends ShopLayout {

    public ShopPanel self = this;

    private ItemSlot[] itemSlots;
    private ItemSlot[] stockSlots;

    private ItemSlot preview;

    private ItemInfoPanel scrollBar;
    private TextLabel priceLabel;
    private TextLabel goldLabel;
    private AnimatedBorder cursor;
    private int selectedIndex;

    public ShopPanel(BaseScreen parent) {
        this(parent, 0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
    }

    private ShopPanel(BaseScreen parent, int offsetX, int offsetY, int w, int h) {
        super(parent, 0, 0, w, h);

        // The stock row is level / 7 capped at 8: level 20 gives row 2, and any level from 56 up
        // gives row 8.
        int weaponType = Math.min(8, SaveData.levels[CharacterStats.playerIndex] / 7);

        itemSlots = new ItemSlot[20];
        int weaponCount = Item.ids[weaponType].length;
        // Slots past the row's length get Item(0); if the row has more than 20 ids, only the first
        // 20 are shown.
        for (int slot = 0; slot < itemSlots.length; slot++) {
            if (slot < weaponCount) {
                // Slot i sits at column i % 4 and row i / 4 in 20 px cells, so slot 5 is at (24,
                // 24).
                itemSlots[slot] = new ItemSlot(new Item(Item.ids[weaponType][slot]), 4 + (slot % 4) * 20, 4 + (slot / 4) * 20, 20, 20);
            } else {
                itemSlots[slot] = new ItemSlot(new Item(0), 4 + (slot % 4) * 20, 4 + (slot / 4) * 20, 20, 20);
            }
            itemSlots[slot].hideCount(false);
        }
        for (int slot = 0; slot < itemSlots.length; slot++) {
            this.getRightPanel().add(itemSlots[slot]);
        }


        goldLabel = new TextLabel(SaveData.gold[CharacterStats.playerIndex] + "G",
                this.getMainPanel().getWidth() - 4, this.getMainPanel().getHeight() - 4);
        goldLabel.setAnchor(40);
        this.getMainPanel().add(goldLabel);

        stockSlots = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
        for (int slot = 0; slot < stockSlots.length; slot++) {
            // Equipment uses three columns of 20 px cells, so slot i is at column i % 3 and row i
            // / 3.
            stockSlots[slot] = new ItemSlot(SaveData.equipment[CharacterStats.playerIndex][slot], 4 + (slot % 3) * 20, 4 + (slot / 3) * 20, 20, 20);
            stockSlots[slot].hideCount(false);
            this.getLeftPanel().add(stockSlots[slot]);
        }

        priceLabel = new TextLabel("", 4, this.getMainPanel().getHeight() - 4);
        priceLabel.setAnchor(36);
        this.getMainPanel().add(priceLabel);

        cursor = new AnimatedBorder(stockSlots[selectedIndex].getX() - 2,
                stockSlots[selectedIndex].getY() - 2, 24, 24);
        this.getLeftPanel().add(cursor);
        select(0);
        requestFinish();
    }

    private void select(int index) {
        selectedIndex = index;
        if (cursor.getParent() == this.getLeftPanel()) {
            cursor.setPositionByPoint(stockSlots[index].getPosition().translate(-2, -2));
            setItem(stockSlots[index].getItem());
            // Selling shows a quarter of the price (price >> 2), so an item priced 100 shows 25.
            // Buying shows the full price.
            priceLabel.setText("价格:" + (stockSlots[index].getItem().getPrice() >> 2) + "G");
        } else {
            cursor.setPositionByPoint(itemSlots[index].getPosition().translate(-2, -2));
            setItem(itemSlots[index].getItem());
            priceLabel.setText("价格:" + itemSlots[index].getItem().getPrice() + "G");
        }
    }

    public final void setItem(Item item) {
        // The preview and info panel are created on the first call and reused afterwards. Each
        // call turns details off and shows the preview background.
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
        preview.setBackgroundVisible(true);
        scrollBar.showDetails = false;
    }

    public final void handleKey(KeyEvent event) {
        switch (event.getKeyCode()) {
            case 4: // 上
            case 524288:
                if (cursor.getParent() == this.getLeftPanel()) {
                    if (selectedIndex > 2) {
                        select(selectedIndex - 3);
                    }
                } else {
                    // The sale grid moves by rows of four: up needs an index above 3, and down
                    // stops at the last row.
                    if (selectedIndex > 3) {
                        select(selectedIndex - 4);
                    }
                }
                break;
            case 256: // 下
            case 1024:
                if (cursor.getParent() == this.getLeftPanel()) {
                    if (selectedIndex < stockSlots.length - 3) {
                        select(selectedIndex + 3);
                    }
                } else {
                    if (selectedIndex < itemSlots.length - 4) {
                        select(selectedIndex + 4);
                    }
                }
                break;
            case 16: // 左
            case 4096:
                if (cursor.getParent() == this.getLeftPanel()) {
                    if (selectedIndex % 3 > 0) {
                        select(selectedIndex - 1);
                    }
                } else {
                    // Left from the first column of the sale grid goes to the last column of the
                    // same equipment row, so index 8 (row 2) selects slot 8.
                    if (selectedIndex % 4 > 0) {
                        select(selectedIndex - 1);
                    } else {
                        this.getRightPanel().remove(cursor);
                        this.getLeftPanel().add(cursor);
                        select(((selectedIndex / 4) * 3) + 2);
                    }
                }
                break;
            case 64: // 右
            case 2048:
                if (cursor.getParent() == this.getLeftPanel()) {
                    if (selectedIndex % 3 < 2) {
                        select(selectedIndex + 1);
                    } else {
                        this.getLeftPanel().remove(cursor);
                        this.getRightPanel().add(cursor);
                        // Right from the last equipment column enters the sale grid at the start
                        // of the same row, clamped to the last row, so slot 5 (row 1) selects
                        // index 4.
                        select(Math.min(selectedIndex / 3, itemSlots.length / 4 - 1) << 2);
                    }
                } else {
                    if (selectedIndex % 4 < 3) {
                        select(selectedIndex + 1);
                    }
                }
                break;
            case 32: // 确定
            case 16384:
            case 32768:
                if (this.cursor.getParent() == this.getLeftPanel()) {
                    // Only items above level 0 open a panel. The panel's x is clamped so its 48 px
                    // width stays on screen.
                    if (stockSlots[selectedIndex].getItem().getLevel() > 0) {
                        MutablePoint point = cursor.getAbsolutePosition();
                        point.posX = Math.min(AppConfig.screenWidth - 48, point.posX);
                        this.getScreen().add(new SellItemWithGoldPanel(this, this.getScreen(),
                                point.posX, point.posY, 48, 80, stockSlots[selectedIndex].getItem()));
                    }
                } else {
                    if (itemSlots[selectedIndex].getItem().getLevel() > 0) {
                        MutablePoint point = cursor.getAbsolutePosition();
                        point.posX = Math.min(AppConfig.screenWidth - 48, point.posX);
                        this.getScreen().add(new BuyButton(this, this.getScreen(),
                                point.posX, point.posY, 48, 80, itemSlots[selectedIndex].getItem()));
                    }
                }
                break;
            case 8192: // 详情
                // The preview background is set to the opposite of what toggleDetails returns.
                if (preview.getItem().hasDetails()) {
                    preview.setBackgroundVisible(!scrollBar.toggleDetails());
                }
                break;
            case 65536: // 返回
                this.requestStart();
                break;
        }
    }

    /**
     * These accessors give other classes the slot arrays, the gold label and the index, so they
     * can find the selected item and update the display.
     */
    static ItemSlot[] getStockSlots(ShopPanel shop) {
        return shop.stockSlots;
    }

    static ItemSlot[] getItemSlots(ShopPanel shop) {
        return shop.itemSlots;
    }

    static TextLabel getGoldLabel(ShopPanel shop) {
        return shop.goldLabel;
    }

    static int getSelectedIndex(ShopPanel shop) {
        return shop.selectedIndex;
    }
}
