/*
 * A one-shot effect owned by a unit; it plays without looping, strikes the hero on some columns,
 * and removes itself after the last column's final frame.
 */
package unnamed;

public final class HitPopup extends OwnedEffect
{
  public HitPopup(BaseUnit owner, int x, int y)
  {
    super(owner, 23, new Hitbox(x, y, 0, 64, 32, 64000));
  }

  public final void setCol(int col)
  {
    super.setCol(col);
    Hitbox area = new Hitbox(0, 0, 0, 0, 0, 0);
    // Columns 1, 3 and 5 hit the hero with a box centred on x: 140, 220, then 300 wide.
    int width = 100 + col * 40;
    switch (col)
    {
    case 1:
    case 3:
    case 5:
      area.reset(getX() - (width >> 1), getY() - 16, 0, width, 32, 48000);
      BaseUnit target;
      if ((target = getScene().getHero()).isHittable())
        target.attack(getUnit(), area, getUnit().getAttack(), 0, 0, 8000, 0);
      break;
    default:
      break;
    }
  }

  protected final void updateSelf(TickEvent event)
  {
    advance(false);
    if ((isLastColumn()) && (isFrameEnd()))
      getParent().remove(this);
  }
}
