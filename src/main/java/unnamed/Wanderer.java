package unnamed;

public final class Wanderer extends Monster2
{
  public Wanderer(BattleScene scene, TileMap map, int col, int x, int y, int dir)
  {
    super(scene, map, col, x, y, dir);

    setHasSpecialAttack(true);
  }

  /**
   * In state 5 only the animation advances, and the superclass update is skipped.
   */
  protected final void onUpdate(TickEvent event)
  {
    switch (getAnimationState())
    {
    case 5:
      updateAnimation(event);
      break;
    default:
      super.onUpdate(event);
    }
  }

  /**
   * Half the time the default idle runs. Otherwise, from state 0 or 1, the special attack state 5
   * starts.
   */
  public final void onIdle()
  {
    int i = getScene().getPlayer().getX();

    Math.abs(getX() - i);

    int k;
    if ((k = com.dalsalix.app.Util.random(100)) < 50) {
      super.onIdle();
    } else
      switch (getAnimationState())
      {
      case 0:
      case 1:
        setAnimationState(5);
      }
  }

  public final void onEvent(int frame)
  {
    super.onEvent(frame);

    switch (getAnimationState())
    {
    // Frame 0 clears the attack flag. Frame 4 drops a flame within ±32 px of the player's x, on
    // the player's y.
    case 5:
      switch (frame)
      {
      case 0:
        setAttackFired(false);

        break;
      case 4:
        EffectSprite flame = new EffectSprite(this, getScene().getPlayer().getX() + com.dalsalix.app.Util.random(-32, 32), getScene().getPlayer().getY(), 0, 1, getDirection());
        getParent().add(flame);
        setAttackFired(true);
      }

      break;
    case 4:
      switch (frame)
      {
      case 0:
        setAttackFired(false);
        break;
      case 3:
        // Frame 3 scatters eight effects within ±48 x and ±16 y of the wanderer, each with a
        // random value between 50000 and 128000. Passing j gives each effect a different skip
        // count, from 0 to 7.
        for (int j = 0; j < 8; j++) {
          int k = getX() + com.dalsalix.app.Util.random(-48, 48);
          int m = getY() + com.dalsalix.app.Util.random(-16, 16);

          int n = com.dalsalix.app.Util.random(50000, 128000);

          Entity effect;
          (effect = new EffectSprite(this, k, m, n, 0, getDirection()))
            .setSkipUpdates(j);
          effect.setSkipDraws(j);

          getParent().add(effect);
        }

        setAttackFired(true);
      }

    }
  }
}
