/*
 * A list menu whose choice is handled by menuKind: kinds 0 and 3 open dialogs or panels, kind 1
 * refills energy or opens a PurchaseScreen for achievement 11, and kind 2 advances the current
 * player's choice entries.
 */
package unnamed;

public final class ShopMenu2 extends ListMenu{
	private int menuKind;
	public ShopMenu2(BaseScreen parent, String[] items, int x2, int y, int i, int j, int kind) {
		super(parent, items, x2, 64, 108, 80);
		
		menuKind = kind;
	}
	public final void onItemChosen(int index){
		switch(menuKind){
		case 0:
			switch(index){
			case 0:
				setParentDialog(new DialogScreen(getScreen(), 0));
				break;
			case 1:
				setParentDialog(new Inventory(getScreen()));
				break;
			case 2:
				setParentDialog(new ForgePanel(getScreen()));
				break;
			case 3:
				setParentDialog(new ShopScene(getScreen()));
				break;
			}
			break;
		case 1:
			switch(index){
			case 0:
				setParentDialog(new DialogScreen(getScreen(), 1));
				break;
			case 1:
			{
				// Energy is set, not added: 6 once achievements[11] is owned, otherwise 3.
				int j = SaveData.achievements[11] ? 6 : 3;
				SaveData.energy[CharacterStats.playerIndex] = (byte)j;
				getScreen().add(new MessageDialog("医疗包已充满", 16));
				break;
			}
			case 2:
				if(!SaveData.achievements[11]){
					getScreen().add(new PurchaseScreen(getScreen(), 11));
				}
				else{
					getScreen().add(new MessageDialog("您购买过该项目了"));
				}
				break;
			}
			break;
		case 2:
			switch(index){
			case 0:
				// When entry 5 is 3, only chapterTexts[6] is shown.
				if(SaveData.choices[CharacterStats.playerIndex][5] == 3){
					setParentDialog(
							new DialogScreen(getScreen(),
									GameCanvas.chapterTexts[6], false, 2));
					return;
				}
				// An entry at 3 moves choiceIndex on by one step only; the entry reached is then
				// tested.
				if(SaveData.choices[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] == 3){
					SaveData.choiceIndex[CharacterStats.playerIndex]++;
				}
				if(SaveData.choices[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] == 0){
					setParentDialog(
					new DialogScreen(getScreen(),
					GameCanvas.chapterTexts[SaveData.choiceIndex[CharacterStats.playerIndex]], true, 2));
					// On the first visit, buff and choice become 1: with choiceIndex 2 and entries
					// {.., .., 3, 0}, the index becomes 3, chapterTexts[3] shows, and both entries
					// at 3 become 1, which also lets BounceSprite draw.
					if(SaveData.buffs[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] == 0){
						SaveData.buffs[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] = 1;
						SaveData.choices[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] = 1;
					}
				}
				else{
					setParentDialog(new DialogScreen(getScreen(), 2));
				}
				break;
			}
			break;
		case 3:
			switch(index){
			case 0:
				setParentDialog(new DialogScreen(getScreen(), 3));
				break;
			case 1:
				setParentDialog(new ShopPanel(getScreen()));
				break;
			case 2:
				setParentDialog(new ShopPanel2(getScreen()));
				break;
			}
			break;
		}
	}
}
