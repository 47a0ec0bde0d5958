/*
 * Shop menu for one owned item: choosing entry 0 sells it, and every choice detaches the parent
 * dialog.
 */
package unnamed;

public final class SellButton extends ListMenu {

  private Item goods;
  private ShopScene shop;
  
  public SellButton( ShopScene shop, BaseScreen screen, int x, int y, int parentWidth, int parentHeight, Item goods ){
    super( screen, GameCanvas.sellOptions, x, y, 48, 80 );
    this.shop = shop;
    this.goods = goods;
    requestFinish();
  }
  
  public final void onFinish(){
    super.onFinish();
    setSelectedIndex( 0 );
  }
  
  public final void onItemChosen( int choice ){
    setParentDialog( null );
    switch( choice ){
    case 0:
      // A sale pays a quarter of the price, capped at 99999999 gold, so a price of 1000 adds 250.
      SaveData.gold[CharacterStats.playerIndex] = Math.min( SaveData.gold[CharacterStats.playerIndex] + ( goods.getPrice() >> 2 ), 99999999 );
      ShopScene.getGoldLabel( ShopScene.getSelf( shop ) ).setText( new StringBuffer( String.valueOf( SaveData.gold[CharacterStats.playerIndex] ) ).append( "G" ).toString() );
      getScreen().add( new MessageDialog( new StringBuffer( "\u5356\u51fa\u4e86" ).append( goods.getName() ).toString(), 16 ) );
      // The equipment at the shop cursor is cleared, then the shown slot gets an empty Item and
      // the detail view refreshes with it.
      SaveData.equipment[CharacterStats.playerIndex][ShopScene.getCursorIndex( ShopScene.getSelf( shop ) )].clear();
     ShopScene.getItemSlots( ShopScene.getSelf( shop ) )[ShopScene.getCursorIndex( ShopScene.getSelf( shop ) )].setItem( new Item() );
      ShopScene.getSelf( shop ).showItem( ShopScene.getItemSlots( ShopScene.getSelf( shop ) )[ShopScene.getCursorIndex( ShopScene.getSelf( shop ) )].getItem() );
    }
  }
}
