package unnamed;

public final class Coord extends MutablePoint
{
  /**
   * The height beside the point; the no-argument constructor leaves it at 0.
   */
  public int z = 0;

  public Coord(int x, int y, int z)
  {
    super(x, y);
    this.z = z;
  }

  public Coord()
  {
  }
}
