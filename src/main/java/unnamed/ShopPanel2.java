/*
 * Item-upgrade screen with a player's bag on the left as a three-column grid and storage on the
 * right as one column. A shared cursor border is moved between the two panels, and the panel
 * holding it decides which slot array the selected index refers to. Each selection change feeds
 * showItem, which fills the bottom info slot, description and fee label. Confirming on a non-empty
 * slot opens an EnhanceButton. The last built panel is published in the static instance until it
 * is removed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShopPanel2 extends ShopLayout {

    /**
     * One slot per bag entry of the current player, laid out three per row.
     */
    private ItemSlot[] bagSlots;
    private ItemSlot[] storageSlots;
    private ItemSlot infoSlot;
    private ItemInfoPanel descPanel;
    private TextLabel feeLabel;
    private TextLabel priceLabel;
    private TextLabel goldLabel;
    private AnimatedBorder cursor;
    /**
     * Index into bagSlots or storageSlots, whichever panel currently holds the cursor.
     */
    private int selected;
    /**
     * Set by the constructor and cleared in onRemoved.
     */
    public static ShopPanel2 instance;
    
    public ShopPanel2(final BaseScreen s) {
        this(s, 0, 0, com.dalsalix.app.AppConfig.screenWidth, com.dalsalix.app.AppConfig.screenHeight);
    }
    
    private ShopPanel2(BaseScreen s, int x, int y, int w, int h) {
        super(s, 0, 0, w, h);
        this.requestFinish();
        instance = this;
        this.bagSlots = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
        for(int i = 0; i < bagSlots.length; ++i)
        {
            // Slot i sits at column i % 3 and row i / 3 in 20-pixel cells, so slot 4 lands at (24,
            // 24).
            bagSlots[i] = new ItemSlot(SaveData.equipment[CharacterStats.playerIndex][i], 4 + i % 3 * 20, 4 + i / 3 * 20, 20, 20);
            bagSlots[i].hideCount(false);
            this.getLeftPanel().add(bagSlots[i]);
        }
        this.storageSlots = new ItemSlot[SaveData.inventory[CharacterStats.playerIndex].length];
        for(int i = 0; i < storageSlots.length; ++i)
        {
            storageSlots[i] = new ItemSlot(SaveData.inventory[CharacterStats.playerIndex][i], 4, 4 +  i * 20, 20, 20);
            this.getRightPanel().add(storageSlots[i]);
        }
        // The 24-pixel border sits 2 pixels outside the 20-pixel slot on each side.
        cursor = new AnimatedBorder(bagSlots[selected].getX() - 2, bagSlots[selected].getY() - 2, 24, 24);
        this.getLeftPanel().add(cursor);
        feeLabel = new TextLabel("", 4, this.getMainPanel().getHeight() - 4);
        feeLabel.setAnchor(Graphics.LEFT | Graphics.BOTTOM);
        this.getMainPanel().add(feeLabel);
        priceLabel = new TextLabel("", this.getMainPanel().getWidth() - 4, this.getMainPanel().getHeight() - 4);
        priceLabel.setAnchor(Graphics.RIGHT | Graphics.BOTTOM);
        this.getMainPanel().add(priceLabel);
        goldLabel = new TextLabel(SaveData.gold[CharacterStats.playerIndex] + "G", this.getMainPanel().getWidth() - 4, this.getMainPanel().getHeight() - 4);
        goldLabel.setAnchor(Graphics.RIGHT | Graphics.BOTTOM);
        this.getMainPanel().add(goldLabel);
        // Must run after the labels exist, because showItem writes feeLabel.
        select(0);
    }
    
    private void select(final int index)
    {
        this.selected = index;
        if(cursor.getParent() == this.getLeftPanel())
        {
            cursor.setPositionByPoint(bagSlots[selected].getPosition().translate(-2, -2));
            showItem(bagSlots[selected].getItem());
        }
        else
        {
            cursor.setPositionByPoint(storageSlots[selected].getPosition().translate(-2, -2));
            showItem(storageSlots[selected].getItem());
        }
    }
    
    /**
     * infoSlot and descPanel are created on the first call and only updated after that. The info
     * slot is shown again and details are collapsed on every call.
     */
    public final void showItem(final Item item)
    {
        if(infoSlot == null)
        {
            infoSlot = new ItemSlot(item, 4, 4, this.getBottomPanel().getWidth() - 8, 20);
            this.getBottomPanel().add(infoSlot);
        }
        else
            infoSlot.setItem(item);
        
        if(descPanel == null)
        {
            descPanel = new ItemInfoPanel(item, 4, 24, this.getBottomPanel().getWidth() - 8, this.getBottomPanel().getHeight() - 8);
            this.getBottomPanel().add(descPanel);
        }
        else
            descPanel.setItem(item);
        
        // A fee is shown only while the upgrade level is below the last entry of enhanceLevels.
        if(item.getEnhanceLevel() < Item.enhanceLevels.length - 1)
            feeLabel.setText("费用 " + item.getEnhanceCost() + "G" );
        else
            feeLabel.setText("费用 --");
        infoSlot.setDrawable(true);
        descPanel.showDetails = false;
    }

    @Override
    public final void handleKey(KeyEvent ae) {
        switch(ae.getKeyCode())
        {
            case 4:  // up
            case 524288:  // 2
                if(cursor.getParent() == this.getLeftPanel())
                {
                    // In the grid, up moves one row back and does nothing on the top row (indices
                    // 0 to 2).
                    if(selected > 2) select(selected - 3);
                }
                else if(selected > 0) select(selected - 1);
                break;
            case 16:  // left
            case 4096: //4
                if(cursor.getParent() == this.getLeftPanel())
                {
                    if(selected % 3 > 0) select(selected - 1);
                }
                else
                {
                    this.getRightPanel().remove(cursor);
                    this.getLeftPanel().add(cursor);
                    // Leaving storage row r lands on the rightmost bag cell of grid row r: storage
                    // 1 becomes bag 5.
                    select(selected * 3 + 2);
                }
                break;
            case 64:  // right
            case 2048:  //6
                if(cursor.getParent() == this.getLeftPanel())
                {
                    if(selected % 3 < 2) select(selected + 1);
                    else
                    {
                        this.getLeftPanel().remove(cursor);
                        this.getRightPanel().add(cursor);
                        // From the rightmost column, the cursor moves to the storage row matching
                        // the grid row, clamped to the last storage slot: bag 5 becomes storage 1.
                        select(Math.min(selected / 3, storageSlots.length - 1));
                    }
                }
                break;
            case 256:  // down
            case 1024:  //8
                if(cursor.getParent() == this.getLeftPanel())
                {
                    // Down moves one grid row and is blocked once no slot exists three further on.
                    // In storage it moves down one only while the index is below 4.
                    if(selected < bagSlots.length - 3) select(selected + 3);
                }
                else if(selected < 4) select(selected + 1);
                break;
            
            case 32:  // confirm
            case 16384:
            case 32768:
            {
                Item item;
                // The upgrade menu opens only for a slot that holds an item.
                if((item = (cursor.getParent() == this.getLeftPanel()) ? bagSlots[selected].getItem() : storageSlots[selected].getItem()).getId() > 0)
                {
                    MutablePoint p;
                    (p = cursor.getAbsolutePosition()).posX = Math.min(com.dalsalix.app.AppConfig.screenWidth - 80, p.posX);
                    getScreen().add(new EnhanceButton(this, getScreen(), p.posX, p.posY, 80, 80, item));
                }
            }
                break;
            case 8192:
                if(infoSlot.getItem().hasDetails())
                    infoSlot.setDrawable(!descPanel.toggleDetails());
                break;
            case 65536:
                this.close();
                break;
        }
    }

    @Override
    public final void onRemoved() {
        super.onRemoved();
        // Clears the shared reference so it does not outlive the panel.
        instance = null;
    }

    /**
     * Static accessor so other classes can update this panel's gold label.
     */
    static TextLabel getGoldLabel(ShopPanel2 shop) {
        return shop.goldLabel;
    }
}
