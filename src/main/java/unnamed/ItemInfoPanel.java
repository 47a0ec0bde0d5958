package unnamed;

public final class ItemInfoPanel extends Container { 

    private Item item; 
    public boolean showDetails; 

    public ItemInfoPanel(Item paramItem, int x, int y, int w, int h) {
        // x and y are ignored; the panel always sits at 4,24.
        super(4, 24, w, h);
        showDetails = false; 
        item = paramItem;
    } 

    public final boolean toggleDetails() {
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
        // The else belongs to if (showDetails), so an item with enhance level 0 draws nothing in
        // either mode.
        if (item.getEnhanceLevel() > 0)
            if (showDetails) { 
                // Only attributes with a row above 0 are shown, 18 px apart starting 20 px above
                // y.
                for (int i = 0; i < Item.getAttributes(item).length; ++i) {
                    if (GridCell.readRow(Item.getAttributes(item)[i]) > 0) { 
                        p.setColor(GameCanvas.colorValues[GridCell.readCol(Item.getAttributes(item)[i])]);
                        p.drawText(
                                new StringBuffer(String.valueOf(Item.getAttributes(item)[i].getLabel())).append(":").append(Item.getAttributes(item)[i].describe())
                                        .toString(), x, y + i * 18 - 20, 20);
                    }
                } 
            }
            else { 
                // Reads the first three attributes, so the item needs at least three. Rows 9 and 4
                // add the same enhance-scaled value; the total is shown divided by 1000.
                int atk = com.dalsalix.app.MathUtil.scale(Item.BASE_POWER[Item.getTypeIndex(item)] + 100, 100, Item.POWER_STEPS[Item.getTier(item)]);
                for (int i = 0; i < 3; ++i) {
                    switch (GridCell.readRow(Item.getAttributes(item)[i])) {
                    case 9:
                        atk += com.dalsalix.app.MathUtil.scale(GridCell.readValue(Item.getAttributes(item)[i]), 100, Item.POWER_STEPS[this.item.getEnhanceLevel()]);
                        break;
                    case 4:
                        atk += com.dalsalix.app.MathUtil.scale(GridCell.readValue(Item.getAttributes(item)[i]), 100, Item.POWER_STEPS[this.item.getEnhanceLevel()]);
                        break;
                    }
                }

                // Class ids are one-based, hence the minus 1.
                final String s = new StringBuffer(String.valueOf(GameCanvas.classNames[item.getClassId() - 1])).append("Lv").append(item.getLevel()).toString();
                p.setColor(0xE5E7BD);
                // Tier 0 items show no class, level or power line.
                if (Item.getTier(item) > 0) {
                    p.drawText(s, x, y, 20);
                    p.drawText(
                            new StringBuffer(String.valueOf(GameCanvas.categoryNames[item.getCategory()])).append(":").append(atk / 1000).append(" ")
                                    .append(Item.getStats(item).getDisplayText()).toString(), x,
                            y + 18, 20);
                }
                if (item.isSpecial())
                    p.drawText("  #键：铭文详细属性", x, y + 36, 20);
            } 
    }  
}
