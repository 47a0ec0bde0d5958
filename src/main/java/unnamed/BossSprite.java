/*
 * Boss enemy that starts each attack with either the base attack or one of two special actions. It
 * then drives every action's effects from changes of animation column. setCol is where frames lock
 * or unlock interruption, spawn effect sprites, hit the hero and shake the screen. setFrame adds
 * the slide during action 6.
 */
package unnamed;

/**
 * A boss variant of Enemy that adds two special attacks (actions 5 and 6) and an action-4
 * strike with screen shake.
 */
public final class BossSprite extends Enemy {
  
  public BossSprite( BattleScene scene, TileMap tm, int instance, int map, int x, int y ){
    super( scene, tm, instance, map, x, y );
    setBoss( true );
  }
  
  public final void startAttack(){
    int distance = Math.abs( getScene().getHero().getX() - getX() ), r;
    // half of the time the default behaviour, otherwise one of the two special attacks
    if( ( r = com.dalsalix.app.MathUtil.random( 100 ) ) < 50 )
      super.startAttack();
    else if( r < 75 )
      changeState( 5 );
    else
      changeState( 6 );
  }
 
  public final Hitbox attackArea(){
    // The x argument sits 54 left of the sprite, plus another 54 left when facing is 1 or 54 right
    // otherwise, so at x 200 it is 92 or 200, with a box 108 wide and 12 tall around y.
    return new Hitbox( getX() - 54 + ( getFacing() == 1 ? -54 : 54 ), getY() - 6, getZ(), 108, 12, 64000 );
  }
  
  public final void setCol( int frame ){
    super.setCol( frame );
    switch( getAction() ){
    case 4:
      // Frame 0 blocks interruption until the closing frame of the action restores it.
      if( frame == 0 )
        setInterruptible( false );
      else if( frame == 1 )
        add( new ClickableSprite( this, getFacing() == 1 ? 60 : -60, -52, 0 ) );
      else if( frame == 2 ){
        getScene().getHero().attack( this, attackArea(), getAttack(), 4, 10, 4000, 0 );
        com.dalsalix.app.GameCanvas.getInstance().shake( 4 );
      }
      else if( frame == 5 )
        setInterruptible( true );
      break;
    case 5:
      if( frame == 0 )
        setInterruptible( false );
      else if( frame == 3 ){
        getFacing();
        add( new ClickableSprite( this, -51, -83, 0 ) );
      }
      else if( frame == 4 ){
        getScene().getHero().attack( this, attackArea(), getAttack(), 4, 10, 4000, 0 );
        for( int i = 0; i < 3; i++ ){
          // The three spawners sit at y offsets -12, 0 and 12, with base speed 150 when facing is
          // 1 or 330 otherwise, and each is 30 faster than the one before.
          int dX = ( getFacing() == 1 ? -80 : 80 ), dY = -12 + i * 12, speed = ( getFacing() == 1 ? 0 - 100 + 250 : 0 + 330 );
          Spawner s = new Spawner( this, getX() + dX, getY() + dY, 0, 5,
                  speed + i * 30 );
          getParent().add( s );
        }
      }
      else if( frame == 7 )
        setInterruptible( true );
      break;
    case 6:
      if( frame == 0 )
        setInterruptible( false );
      else if( frame == 3 ){
        getFacing();
        add( new ClickableSprite( this, -51, -83, 0 ) );
      }
      else if( frame >= 4 && frame <= 15 ){
        // Every column from 4 to 15 hits again while setFrame slides the boss.
        getScene().getHero().attack( this, attackArea(), getAttack(), 4, 10, 4000, 0 );
        com.dalsalix.app.GameCanvas.getInstance().shake( 3 );
      }
      else if( frame == 16 ){
        setSpeed( 0 );
        setTimer( 8 );
        // The last hit stops movement and doubles the attack with the shift.
        getScene().getHero().attack( this, attackArea(), getAttack() << 1, 4, 10, 4000, 0 );
      }
      else if( frame == 17 )
        setInterruptible( true );
      break;
    }
  }
  
  public final void setFrame( int frames ){
    super.setFrame( frames );
    // The boss moves 8 pixels per call, left when direction is 1, only in the striking columns of
    // state 6.
    if( getState() == 6 && getCol() >= 4 && getCol() <= 15 )
      setPositionWithZ( getX() + ( getDirection() == 1 ? -8 : 8 ), getY(), getZ() );
  }
  
  protected final void updateState( TickEvent e ){
    switch( getAction() ){
    // The special actions skip the base state logic, so setCol alone times them.
    case 5:case 6:
      updateAnimation( e );
      break;
    default:
      super.updateState( e );
      break;
    }
  }
}
