/*
 * Message image that rises by a shrinking step each tick, then removes itself from its parent.
 */
package unnamed;

public final class FloatingMessage extends ImageSprite {

  private int frames = com.dalsalix.app.MathUtil.randomRange( 9, 12 ), holdFrames = 0;
  
  public FloatingMessage( int x, int y ){
    super( "/message_ev.png", x, y );
  }
  
  protected final void updateSelf( TickEvent e ){
    if( frames > 0 ){
      // A start of 10 rises 10+9+...+1 = 55 pixels.
      setPosition( getX(), getY() - frames );
      frames--;
    }
    else if( holdFrames > 0 ){
      holdFrames--;
    }
    else
      getParent().remove( this );
  }
}
