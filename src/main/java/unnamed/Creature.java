/*
 * Enemy that, on frame 1 of state 4, strikes the hero through a small box beside itself.
 */
package unnamed;

public final class Creature extends Enemy
{
  public Creature(BattleScene scene, TileMap map, int col, int x, int y, int dir)
  {
    super(scene, map, col, x, y, dir);
  }

  public final Hitbox getHitBox()
  {
    // The box is 24 wide and starts at x - 24 when direction is 1, otherwise at x. Direction
    // therefore picks the side it covers.
    int i = getX() - 12 + (getDirection() == 1 ? -12 : 12);
    int j = getY() - 6;

    return new Hitbox(i, j, getZ(), 24, 12, 64000);
  }

  public final void setCol(int frame)
  {
    super.setCol(frame);

    switch (getState())
    {
    case 4:
      switch (frame)
      {
      case 1:
        getScene().getHero().attack(this, getHitBox(), getAttack(), 8, 1, 0, 0);
      }break;
    }
  }
}
