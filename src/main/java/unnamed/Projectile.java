/*
 * Animation that plays once, with a 32 by 32 hitbox at z 0 and depth 32000. The state picks the
 * row, and the sprite removes itself after the end frame of its final column.
 */
package unnamed;

public final class Projectile extends TimedSprite
{
  public Projectile(BaseUnit owner, int x, int y, int state) 
  {
    super(owner, 20, new Hitbox(x, y, 0, 32, 32, 32000));

    setRow(state);
  }

  protected final void updateSelf(TickEvent event)
  {
    advance(false);
    if (isLastColumn())
      if (isFrameEnd())
        getParent().remove(this);
  }
}
