/*
 * A fixed 132 by 80 list menu; choosing any entry but the back label applies that bonus of the
 * item, charges the price to the current player's gold, and refreshes the forge panel's gold text
 * and item.
 */
package unnamed;

public final class ShopItemMenu extends ListMenu
{
  private Item item;
  private ForgePanel dlg;

  public ShopItemMenu(ForgePanel panel, BaseScreen screen, String[] labels, int x, int y, int width, int height, Item item)
  {
    super(screen, labels, x, y, 132, 80);
    this.dlg = panel;
    this.item = item;
  }

  public final void onItemChosen(int index)
  {
    setParentDialog(null);
    if (getSelectedLabel().equals("返回"))
      return;
    this.item.getBonus(index).updateValue();
    SaveData.gold[CharacterStats.playerIndex] -= this.item.getPrice();
    ForgePanel.getGoldLabel(ForgePanel.getSelf(this.dlg)).setText(new StringBuffer(String.valueOf(SaveData.gold[CharacterStats.playerIndex])).append("G").toString());
    ForgePanel.getSelf(this.dlg).setItem(this.item);
  }
}
