/*
 * Two-option menu for one item. Option 0 tries a gold-paid enhancement, and option 1 opens a
 * purchase screen for the same item. Each result is shown through a MessageDialog added to the
 * screen.
 */
package unnamed;

public final class EnhanceButton extends ListMenu
{
  private Item item;

  public EnhanceButton(ShopPanel2 shopPanel, BaseScreen screen, int x, int y, int width, int height, Item item)
  {
    // The menu size is fixed at 80 by 80 whatever width and height are given.
    super(screen, GameCanvas.upgradeMenuItems, x, y, 80, 80);

    this.item = item;
  }

  public final void onItemChosen(int choice)
  {
    setParentDialog(null);
    Object dialog;
    int i;
    int j;
    switch (choice) {
    case 0:
      // choice is reused to hold the enhancement cost from here on.
      choice = this.item.getEnhanceCost();
      i = SaveData.gold[CharacterStats.playerIndex];

      if (i >= choice) {
        i = this.item.getEnhanceLevel();

        // The top index of enhanceLevels is the cap. An item already there gets the refusal
        // message and costs nothing.
        if (i < Item.enhanceLevels.length - 1)
        {
          j = com.dalsalix.app.MathUtil.random(100);
          System.out.println(new StringBuffer().append("升级概率 = ").append(j).toString());

          // The roll succeeds when it is below the item's chance: a roll of 37 against a chance of
          // 40 raises the level by one. On failure the level falls all the way back to 0.
          if (j < this.item.getEnhanceChance()) {
            this.item.setEnhanceLevel(this.item.getEnhanceLevel() + 1);

            ShopPanel2.instance.showItem(this.item);
            dialog = new MessageDialog("强化成功！",16);

            getScreen().add((Entity)dialog);
          } else {
            this.item.setEnhanceLevel(0);

            ShopPanel2.instance.showItem(this.item);
            dialog = new MessageDialog("强化失败！",16);

            getScreen().add((Entity)dialog);
          }

          // Gold is charged on both success and failure, and then the shop's gold label is
          // refreshed to match.
          SaveData.gold[CharacterStats.playerIndex] -= choice;

          ShopPanel2.getGoldLabel(ShopPanel2.instance).setText(new StringBuffer().append(SaveData.gold[CharacterStats.playerIndex]).append("G").toString());
        } else {
          dialog = new MessageDialog("无法再强化了！",16);

          getScreen().add((Entity)dialog);
        }
      } else {
        dialog = new MessageDialog("金钱不够！",16);

        getScreen().add((Entity)dialog);
      }
      break;
    case 1:
      i = this.item.getEnhanceLevel();
      if (i < Item.enhanceLevels.length - 1) {
        // The value 6 and the item go to PurchaseScreen. This option is offered only while the
        // item can still be enhanced.
        j = 6;

        dialog = new PurchaseScreen(getScreen(), j, this.item);

        getScreen().add((Entity)dialog);
      } else {
        dialog = new MessageDialog("无法再强化了！",16);

        getScreen().add((Entity)dialog);
      }
    }
  }
}
