/*
 * Reward tile drawn from a 23-by-22 strip until its item is claimed, then drawn as the item icon.
 * obtainItem rolls the item once from the current stage's level and tries to equip it. If the bag
 * is full, it reports this and opens an inventory screen; the tile stays unclaimed so the same
 * item can be claimed later.
 */
package unnamed;

public final class RewardSlot extends ImageSprite {
    
    private boolean obtained;
    private Item item;
    private ItemSlot icon;
    private int tier;
    private RewardWindow screen;

    public RewardSlot(final RewardWindow screen, final String img, final int x, final int y, final int ind) {
        // The tile's image row is picked by its tier: tier 2 reads from y = 44.
        super(img, x, y, 0, ind * 22, 23, 22);
        this.screen = screen;
        this.tier = ind;
    }
    
    @Override
    protected final void paintSelf( ScreenPainter sp, int x, int y, int w, int h )
    {
        if(!this.obtained)
        {
            super.paintSelf(sp, x, y, w, h);
        }
        else
        {
            if(this.icon != null)
                this.icon.onRender(sp, x, y, w, h);
        }
    }
    
    /**
     * Returns true only when equipping succeeds. The item and icon are built lazily and kept, so
     * retrying after a full bag gives the same reward.
     */
    public final boolean obtainItem()
    {
        if(this.item == null)
        {
            final int stage = BattleScene.instance.getStage();
            final int type = BattleScene.instance.getType();
            final int level = db.stageLevels[type][stage];
            
            if(this.tier == 0)
            {
                // Tier 0 rolls from the general drop table at the stage level instead of picking a
                // tier.
                this.item = Item.randomDrop(100000, level);
            }
            else
            {
                // random tier: 60% tier 1, 30% tier 2, 10% tier 3
                int tier;
                final int rand = com.dalsalix.app.MathUtil.random(100);
                // A roll of 75 falls in the second band and yields tier 2.
                if(rand < 60)
                    tier = 1;
                else if(rand < 90)
                    tier = 2;
                else
                    tier = 3;
                
                this.item = Item.create(tier, Item.randomKind(level, CharacterStats.playerIndex), SaveData.levels[CharacterStats.playerIndex]);
             }
        }
        
        if(this.icon == null)
        {
            this.icon = new ItemSlot(this.item, 1, 1, 20, 20);
            this.icon.hideCount(false);
        }
        
        byte result;
        if((result = SaveData.equip(this.item)) >= 0)
            { this.screen.getScreen().add(new MessageDialog("获得" + this.item.getName(), 16)); this.obtained = true; return true; }
        else
        {
            this.screen.getScreen().add(new MessageDialog("背包满了！", 16));
            // Staying unclaimed keeps paintSelf drawing the tile image rather than the icon.
            this.obtained = false;
            RewardWindow.getSelf(this.screen).getScreen().add(new InventoryScreen(RewardWindow.getSelf(this.screen).getScreen()));
            return false;
        }
    }
    
}
