/*
 * Shop menu bound to one item. It checks the player's gold against the price and tries to place
 * the item through SaveData.equip. On success it charges the gold and updates the owning
 * ShopPanel's stock slots, gold label, selected item slot and shown item. Otherwise it queues a
 * message dialog on the screen.
 */
package unnamed;

public final class BuyButton extends ListMenu
{

    private Item item;
    private ShopPanel shop;

    public BuyButton( final ShopPanel shop, final BaseScreen s, final int x, final int y,
                      final int w, final int h, final Item item )
    {
        // The width and height passed in are not used; the menu is always built 48 by 80 from the
        // shared shop entries.
        super(s, GameCanvas.shopMenuItems, x, y, 48, 80);
        this.shop = shop;
        this.item = item;
        this.requestFinish();
    }
    
    @Override
    public final void onFinish()
    {
        super.onFinish();
        // Resets the selection so the menu opens on its first entry next time.
        setSelectedIndex(0);
    }

    @Override
    public final void onItemChosen(int id)
    {
        this.setParentDialog(null);
        switch(id)
        {
            case 0:
               if(SaveData.gold[CharacterStats.playerIndex] >= this.item.getPrice())
               {
                    byte i;
                    // Equipping happens before any gold is taken, so a full bag (-1) costs nothing
                    // and only shows the full-bag message.
                    if((i = SaveData.equip(this.item)) == -1)
                        getScreen().add(new MessageDialog("背包满了！", 16)); 
                    else
                    {
                        // With 150 gold and a price of 100, gold becomes 50 and the label reads
                        // "50G".
                        SaveData.gold[CharacterStats.playerIndex] -= this.item.getPrice();
                        ShopPanel.getStockSlots(shop.self)[i].setItem(item);
                        ShopPanel.getGoldLabel(shop.self).setText(SaveData.gold[CharacterStats.playerIndex] + "G");
                        // The bought slot is emptied with a fresh Item. Then the shop is told to
                        // show that emptied slot's item, so its display matches the slot.
                        ShopPanel.getItemSlots(shop.self)[ShopPanel.getSelectedIndex(shop.self)].setItem(new Item());
                        shop.self.setItem(ShopPanel.getItemSlots(shop.self)[ShopPanel.getSelectedIndex(shop.self)].getItem());
                        getScreen().add(new MessageDialog("购买了" + this.item.getName(), 16));
                    }
               }
               else
               {
                    getScreen().add(new MessageDialog("金钱不够！", 16));
               }
              break;
        }
    }
    
}
