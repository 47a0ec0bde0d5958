/*
 * An enemy flagged as a boss at construction that drives its attack from animation row 4, where
 * each new column can freeze it, hit the hero, add a Spawner to its parent and play a sound, until
 * it is interruptible again.
 */
package unnamed;

public final class Fighter extends Enemy
{
  public Fighter(BattleScene scene, TileMap sprite, int x, int y, int z, int kind)
  {
    super(scene, sprite, x, y, z, kind);
    setBoss(true);
  }

  /**
   * A 64 by 16 box shifted 32 to one side: with x 100, direction 1 gives a left edge of 36, and
   * any other direction gives 100.
   */
  public final Hitbox getBounds()
  {
    int shift = getDirection() == 1 ? -32 : 32;
    return new Hitbox(getX() - 32 + shift, getY() - 8, getZ(), 64, 16, 64000);
  }

  public final void setCol(int col)
  {
    super.setCol(col);
    // Only row 4 reacts, and the switch reads the col argument rather than getCol().
    switch (getRow())
    {
    case 4:
      if (col == 0)
      {
        setInterruptible(false);
        setSpeed(0);
        setTimer(0);
        add(new ClickableSprite(this, getDirection() == 1 ? 38 : -38, -55, 0));
        return;
      }
      if (col == 1)
      {
        // The two hits with different fourth arguments bracket a Spawner placed 56 to the side,
        // angle 180 for direction 1 and 0 otherwise.
        getScene().getHero().attack(this, getBounds(), getAttack(), 4, 8, 4000, 0);
        int dx = getDirection() == 1 ? -56 : 56;
        int angle = getDirection() == 1 ? 180 : 0;
        getParent().add(new Spawner(this, getX() + dx, getY(), 0, 5, angle));
        getScene().getHero().attack(this, getBounds(), getAttack(), 8, 8, 4000, 0);
        setSpeed(0);
        setTimer(6);
        com.dalsalix.app.GameCanvas.getInstance().playEffect(4);
        return;
      }
      if ((col != 2) && (col != 3))
      {
        if (col == 4)
          setInterruptible(true);
        break;
      }
      getScene().getHero().attack(this, getBounds(), getAttack(), 4, 8, 4000, 0);
      return;
    default:
      break;
    }
  }
}
