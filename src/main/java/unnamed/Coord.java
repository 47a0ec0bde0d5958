package unnamed;

public final class Coord extends MutablePoint
{
  /**
   * Extra index beside the point; the no-argument constructor leaves it at 0.
   */
  public int index = 0;

  public Coord(int x, int y, int index)
  {
    super(x, y);
    this.index = index;
  }

  public Coord()
  {
  }
}
