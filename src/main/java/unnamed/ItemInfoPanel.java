/*
 * Paints either a summary or an attribute list for one item, and toggleDetails switches between
 * them. The summary adds a base value from the item's slot and tier to the scaled values of those
 * of its first three attributes whose row is 4 or 9, then shows the sum divided by 1000. The
 * detail list prints each attribute with a positive row.
 */
package unnamed;

public final class ItemInfoPanel extends Container { 

    private Item item; 
    public boolean showDetails; 

    public ItemInfoPanel(Item paramItem, int x, int y, int w, int h) {
        // The panel is always placed at 4,24; x and y are not used.
        super(4, 24, w, h);
        showDetails = false; 
        item = paramItem;
    } 

    public final boolean toggleDetails() {
        // Flips the mode and returns the new value; true means the attribute list is shown.
        showDetails ^= true;  
        return showDetails; 
    } 

    public final void setItem(Item paramItem) {
        item = paramItem;
    }

    @Override
    protected final void paintSelf(ScreenPainter p, int x, int y, int w, int h) { 
        if (item == null)
            return; 
        // The else belongs to if (showDetails), so an empty slot (id 0) draws nothing in
        // either mode.
        if (item.getId() > 0)
            if (showDetails) { 
                // Each row keeps its index in the y offset, so a skipped attribute leaves a gap.
                // Index 0 is drawn at y-20 and index 2 at y+16.
                for (int i = 0; i < Item.getAttributes(item).length; ++i) {
                    if (Item.getAttributes(item)[i].getRow() > 0) { 
                        p.setColor(GameCanvas.colorValues[Item.getAttributes(item)[i].getCol()]);
                        p.drawText(
                                new StringBuffer(String.valueOf(Item.getAttributes(item)[i].getLabel())).append(":").append(Item.getAttributes(item)[i].describe())
                                        .toString(), x, y + i * 18 - 20, 20);
                    }
                } 
            }
            else { 
                int atk = com.dalsalix.app.MathUtil.scale(db.slotPower[item.getSlotIndex()] + 100, 100, Item.enhanceLevels[Item.getTier(item)]);
                // Only the first three attributes are read here, so the array needs at least three
                // entries.
                for (int i = 0; i < 3; ++i) {
                    switch (Item.getAttributes(item)[i].getRow()) {
                    case 9:
                        atk += com.dalsalix.app.MathUtil.scale(Item.getAttributes(item)[i].getValue(), 100, Item.enhanceLevels[this.item.getEnhanceLevel()]);
                        break;
                    case 4:
                        atk += com.dalsalix.app.MathUtil.scale(Item.getAttributes(item)[i].getValue(), 100, Item.enhanceLevels[this.item.getEnhanceLevel()]);
                        break;
                    }
                }

                final String s = new StringBuffer(String.valueOf(GameCanvas.classNames[item.getClassId() - 1])).append("Lv").append(item.getLevel()).toString();
                p.setColor(0xE5E7BD);
                if (Item.getTier(item) > 0) {
                    p.drawText(s, x, y, 20);
                    // The total is shown as atk/1000 with integer division, so 1999 appears as 1.
                    // When the tier is 0, only the hint line can appear.
                    p.drawText(
                            new StringBuffer(String.valueOf(GameCanvas.categoryNames[item.getSlotIndex()])).append(":").append(atk / 1000).append(" ")
                                    .append(item.getAbilities().getDisplayText()).toString(), x,
                            y + 18, 20);
                }
                if (item.hasDetails())
                    p.drawText("  #键：铭文详细属性", x, y + 36, 20);
            } 
    }  
}
