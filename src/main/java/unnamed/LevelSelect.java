/*
 * Dialog that lists the stages of one difficulty under a title panel and starts a battle for the
 * highlighted one. Difficulty 5 instead shows two fixed entries: the first enters battle and the
 * second closes the dialog. The field selected tracks the highlighted row and is passed as the
 * stage index when the player is saved and the scene switched.
 */
package unnamed;

public final class LevelSelect extends Dialog {

  private int difficulty, selected;
  private BorderPanel panel;
  private TextLabel titleText;
  private ListItem[] options;
  
  public LevelSelect( WorldMapScene root, int parentX, int parentY, int parentWidth, int parentHeight, int diff ){
    super( root, 8, 8, parentWidth, parentHeight );
    difficulty = diff;
    requestFinish();
  }
  
  public final void onFinish(){
    super.onFinish();
    panel = new BorderPanel( 0, 0, getWidth(), 32 );
    add( panel );
    // The title is centred in the 32-high panel by halving its width and height.
    titleText = new TextLabel( GameCanvas.locationData[0][difficulty], panel.getWidth() >> 1, panel.getHeight() >> 1 );
    titleText.setBorderColor( ColorSource.OUTLINE );
    titleText.setOutlined( true );
    titleText.setValue( 3 );
    panel.add( titleText );
    if( difficulty != 5 ){
      options = new ListItem[db.stageLevels[difficulty].length];
      for( int i = 0; i < options.length; i++ ){
        int level = db.stageLevels[difficulty][i];
        // The row text joins the rank name for index i, " Lv " and that stage's level.
        String levelDesc = new StringBuffer( String.valueOf( GameCanvas.rankNames[i] ) ).append( " Lv " ).append( level ).toString();
        // Rows start below the panel, 24 apart, so row 2 sits at y 80.
        options[i] = new ListItem( 0, 32 + i * 24, getWidth(), 24 );
        // A source x of i<<4 picks the i-th 16-pixel icon, so row 3 takes x 48.
        ImageSprite diffIcon = new ImageSprite( "/ui_world_diff_icon.png", 4, 4, i << 4, 0, 16, 16 );
        options[i].add( diffIcon );
        TextLabel levelText = new TextLabel( levelDesc, 20, 12 );
        levelText.setTextColor( new ColorSource( 0xFFFFD5 ) );
        ( (ValueRect) levelText ).setValue( 6 );
        options[i].add( levelText );
        add( options[i] );
      }
    }
    else{
      options = new ListItem[2];
      // The two 48-high rows fill y 32 to 128.
      options[0] = new ListItem( 0, 32, getWidth(), 48 );
      options[1] = new ListItem( 0, 80, getWidth(), 48 );
      TextLabel enterText = new TextLabel( "进入", options[0].getWidth() >> 1, 24 ), leaveText =
              new TextLabel( "离开", options[1].getWidth() >> 1, 24 );
      enterText.setValue( 3 );
      options[0].add( enterText );
      leaveText.setValue( 3 );
      options[1].add( leaveText );
      add( options[0] );
      add( options[1] );
    }
    // selected starts at 0, so entry 0 is highlighted to match.
    options[0].setSelected( true );
  }
  
  public final void handleKey(KeyEvent e ){
    switch( e.getKeyCode() ){
    case 4:case 524288:
        // Movement stops at the ends instead of wrapping.
        if( selected > 0 ){
          options[selected].setSelected( false );
          options[--selected].setSelected( true );
        }
        break;
      case 32:case 16384:case 32768:
        if( difficulty != 5 ){
          // Progress is saved before the battle scene replaces this one.
          SaveData.savePlayer( CharacterStats.playerIndex );
          com.dalsalix.app.GameCanvas.getInstance().changeScene( new BattleScene( difficulty, selected ), true );
        }
        else{
          switch( selected ){
          case 0:
            SaveData.savePlayer( CharacterStats.playerIndex );
            com.dalsalix.app.GameCanvas.getInstance().changeScene( new BattleScene( difficulty, selected ), true );
            break;
          default:
            close();
            break;
          }
        }
        break;
      case 65536:
        close();
        break;
        
    case 256:case 1024:
      if( selected < options.length - 1 ){
        options[selected].setSelected( false );
        options[++selected].setSelected( true );
      }
      break;
    }
  }
}
