/*
 * Ground effect that repeats itself. On frame 1 it places a copy 32 pixels along its direction (12
 * on the y axis) with one bounce fewer. On frame 3 it strikes the hero in a 24 by 16 box for a
 * quarter of its owner's attack. A starting count of n bounces yields n + 1 effects in a line.
 */
package unnamed;

public final class Spawner extends OwnedEffect
{
  private int bounces;
  private int direction;

  public Spawner(BaseUnit owner, int x, int y, int z, int bounces, int direction)
  {
    super(owner, 29, new Hitbox(x, y, 0, 1, 1, 1));
    setRow(1);
    this.bounces = bounces;
    this.direction = direction;
  }

  protected final void updateSelf(TickEvent event)
  {
    advance(false);
    if (isLastColumn() && isFrameEnd())
      getParent().remove(this);
  }

  public final void setCol(int frame)
  {
    super.setCol(frame);
    switch (frame)
    {
    case 1:
      // At zero bounces no copy is made, which ends the chain.
      if (this.bounces <= 0) {
        break;
      }
      // Shifting right by 10 divides each product by 1024.
      int dx = 32 * com.dalsalix.app.MathUtil.cos(this.direction) >> 10;
      int dy = 12 * com.dalsalix.app.MathUtil.sin(this.direction) >> 10;
      Spawner spawner = new Spawner(getUnit(), getX() + dx, getY() + dy, 0, this.bounces - 1, this.direction);

      getParent().add(spawner);

      break;
    case 3:
      Hitbox hitbox = new Hitbox(getX() - 12, getY() - 8, 0, 24, 16, 48000);

      getScene().getHero().attack(getUnit(), hitbox, getUnit().getAttack() / 4L, 1, 1, 0, 1);
    }
  }
}
