/*
 * Map cursor that moves toward a home point that the scene can move through setHomeX and setHomeY.
 * It moves only while the owner scene has a selected node of 0 or above.
 */
package unnamed;

public final class Mover extends AnimatedBorder
{
  private int homeX;
  private int homeY;
  private WorldMapScene owner;

  public Mover(WorldMapScene owner, int x, int y, int width, int height) {
    super(x, y, 32, 32);

    this.owner = owner;
    this.homeX = x;
    this.homeY = y;
  }

  /**
   * Each tick moves at most one pixel on each axis independently. From (10, 5) to a home of (13,
   * 5) takes three ticks, and on a diagonal path the shorter axis arrives first.
   */
  protected final void updateSelf(TickEvent event)
  {
    if (WorldMapScene.getSelectedNode(this.owner) >= 0)
    {
      if (getX() != this.homeX)
        if (getX() > this.homeX) {
          setPosition(getX() - 1, getY());
        } 
        else {
          setPosition(getX() + 1, getY());
        }

      if (getY() != this.homeY)
        if (getY() > this.homeY) {
          setPosition(getX(), getY() - 1);
        } else {
          setPosition(getX(), getY() + 1);
        }
    }
  }

  /**
   * The cursor's bounds in the map's coordinates.
   */
  public final Rect getRect()
  {
    return getBounds();
  }

  static void setHomeX(Mover mover, int x)
  {
    mover.homeX = x;
  }

  static void setHomeY(Mover mover, int y)
  {
    mover.homeY = y;
  }
}
