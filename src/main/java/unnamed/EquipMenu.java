/*
 * Offers two actions for the item selected on an InventoryScreen: entry 0 swaps that item with the
 * one in its own slot cell after a class check and a level check, and entry 1 clears it in place.
 * Both entries read the selection from the owner each time and push the changed items back to the
 * owner's slot widgets and detail view.
 */
package unnamed;

public final class EquipMenu extends ListMenu { 

    /**
     * The inventory screen whose selection is read and whose slot widgets are refreshed after a
     * change.
     */
    private InventoryScreen owner;

    public EquipMenu(InventoryScreen owner, BaseScreen parent, int x, int y, int width, int height) {
        // width and height are ignored; the menu is always 48 by 80.
        super(parent, GameCanvas.equipMenuItems, x, y, 48, 80);
        this.owner = owner;
        requestFinish();
    }

    public final void onFinish() { 
        super.onFinish(); 
        setSelectedIndex(0); 
    }

    public final void onItemChosen(int paramInt) { 

        setParentDialog(null); 

        switch (paramInt) {
        case 0:

            byte b;
            // Class ids are one-based while the player index is zero-based, so player 0 may only
            // take class id 1. A mismatch shows a message and changes nothing.
            if (CharacterStats.playerIndex != (b = SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))].getClassId()) - 1) {
                getScreen().add(new MessageDialog(new StringBuffer("不是").append(GameCanvas.classNames[CharacterStats.playerIndex]).append("的装备").toString(), 16)); 
                return;
            }
            byte b2; 
            // If the player's level is below the item's required level, a message shows the
            // required level and nothing changes.
            if (SaveData.levels[CharacterStats.playerIndex] < (b2 = SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))].getLevel())) {
                getScreen().add(new MessageDialog(new StringBuffer("需要").append(b2).append("级！").toString(), 16));
                return;
            }

            final Item item1;
            byte b3;
            // Swaps through the item's slot index. With slot 2, the list cell takes inventory cell
            // 2, and cell 2 takes the old list item, which was saved in item1 first.
            SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))] =
                SaveData.inventory[CharacterStats.playerIndex][b3 =
                (item1 = SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))]).getSlotIndex()];

            SaveData.inventory[CharacterStats.playerIndex][b3] = item1; 
            owner.getEquipSlots(owner.getSelf(owner))
                [InventoryScreen.getSelected(owner.getSelf(owner))]
                    .setItem(SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))]);
            owner.getWornSlots(owner.getSelf(owner))[b3].setItem(SaveData.inventory[CharacterStats.playerIndex][b3]);
            owner.getSelf(owner).updateDetail(SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))]);
            // Stats are recomputed only after the swap. The hero is refreshed only when one
            // exists.
            CharacterStats.recalculate();
            if (Hero.instance != null)
                Hero.instance.onActivate(false);
            return;
        case 1:
            Item item;
            (item = SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))]).clear();
            owner.getSelf(owner).updateDetail(SaveData.equipment[CharacterStats.playerIndex][InventoryScreen.getSelected(owner.getSelf(owner))]);
            return;
        }

    }
  
}
