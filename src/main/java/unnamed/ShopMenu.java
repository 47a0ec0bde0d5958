/*
 * Shows a six-entry shop menu in which the chosen index opens either a ShopScreen or a
 * PurchaseScreen with a fixed code. Entries 1 to 4 first check a stored flag and show a message
 * instead if it is already set. Entries 0 and 5 always open.
 */
package unnamed;

public final class ShopMenu extends ListMenu { 

    public ShopMenu(BaseScreen p) {
        // Places the menu at 0,32 with the full screen width and a height 64 pixels less than the
        // screen height.
        this(p, ITEMS, 0, 32, com.dalsalix.app.AppConfig.screenWidth, com.dalsalix.app.AppConfig.screenHeight - 64);
    }

    private ShopMenu(BaseScreen p, String[] items, int a, int b, int c, int d) { 
        super(p, items, 0, 32, c, d);
        requestFinish();
    }

    public final void onItemChosen(int paramInt) {
        switch (paramInt) {
        case 0:
            setParentDialog(new ShopScreen(getScreen()));
            return;
        case 1:
            if (SaveData.recruited[CharacterStats.playerIndex]) {
                getScreen().add(new MessageDialog("该项目已经购买过了"));
                return;
            }
            setParentDialog(new PurchaseScreen(getScreen(), 4));
            return;
        case 2:
            if (SaveData.retired[CharacterStats.playerIndex]) {
                getScreen().add(new MessageDialog("该项目已经购买过了"));
                return;
            }
            setParentDialog(new PurchaseScreen(getScreen(), 11));
            return;
        case 3:
            // Unlike the other checks, this flag is read from one shared array slot, not from a
            // per-player entry.
            if (SaveData.achievements[5]) {
                getScreen().add(new MessageDialog("该项目已经购买过了"));
                return;
            }
            setParentDialog(new PurchaseScreen(getScreen(), 5));
            return;
        case 4:
            if (SaveData.joined[CharacterStats.playerIndex]) {
                getScreen().add(new MessageDialog("该项目已经购买过了"));
                return;
            }
            setParentDialog(new PurchaseScreen(getScreen(), 8));
            return;
        case 5:
            setParentDialog(new PurchaseScreen(getScreen(), 9));
            return;
        }
    }

    /**
     * The order of these entries must match the case numbers in onItemChosen.
     */
    private static final String[] ITEMS = {"购买神器", "开启双倍经验及金钱", "升级医疗包", "开启99级等级上限", "开启双倍掉宝率", "重置技能点数"}; 

}
