/*
 * Boss enemy with a second attack. When startAttack's roll is under 50 it uses the inherited
 * attack. Otherwise, from state 0 or 1, it enters state 5, which drops a flame near the hero.
 * setCol drives both attacks from animation frames.
 */
package unnamed;

public final class Wanderer extends Enemy
{
  public Wanderer(BattleScene scene, TileMap map, int col, int x, int y, int dir)
  {
    super(scene, map, col, x, y, dir);

    setBoss(true);
  }

  protected final void updateState(TickEvent event)
  {
    // While in state 5 only the animation advances, and the inherited state logic is bypassed.
    switch (getState())
    {
    case 5:
      updateAnimation(event);
      break;
    default:
      super.updateState(event);
    }
  }

  public final void startAttack()
  {
    int i = getScene().getHero().getX();

    Math.abs(getX() - i);

    int k;
    if ((k = com.dalsalix.app.MathUtil.random(100)) < 50) {
      super.startAttack();
    } else
      switch (getState())
      {
      case 0:
      case 1:
        // From any other state this branch does nothing.
        changeState(5);
      }
  }

  public final void setCol(int frame)
  {
    super.setCol(frame);

    switch (getState())
    {
    case 5:
      switch (frame)
      {
      case 0:
        // The attack cannot be interrupted from frame 0 until its effects spawn, after which
        // interruption is allowed again.
        setInterruptible(false);

        break;
      case 4:
        // One effect lands at the hero's y, with x offset by random(-32, 32) from the hero.
        EffectSprite flame = new EffectSprite(this, getScene().getHero().getX() + com.dalsalix.app.MathUtil.random(-32, 32), getScene().getHero().getY(), 0, 1, getDirection());
        getParent().add(flame);
        setInterruptible(true);
      }

      break;
    case 4:
      switch (frame)
      {
      case 0:
        setInterruptible(false);
        break;
      case 3:
        // Eight effects scatter within random offsets of 48 by 16 pixels around this enemy, each
        // at a random z from 50000 to 128000. Their skip counts of 0 to 7 stagger their updates
        // and draws.
        for (int j = 0; j < 8; j++) {
          int k = getX() + com.dalsalix.app.MathUtil.random(-48, 48);
          int m = getY() + com.dalsalix.app.MathUtil.random(-16, 16);

          int n = com.dalsalix.app.MathUtil.random(50000, 128000);

          EffectSprite effect;
          (effect = new EffectSprite(this, k, m, n, 0, getDirection()))
            .setSkipUpdates(j);
          effect.setSkipDraws(j);

          getParent().add(effect);
        }

        setInterruptible(true);
      }

    }
  }
}
