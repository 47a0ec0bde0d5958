package unnamed;

public final class Hitbox extends Rect
{
  public int z = 0;
  public int depth = 0;

  /**
   * The third argument is z and the sixth is the depth. Width and height come fourth and
   * fifth.
   */
  public Hitbox(int x, int y, int z, int width, int height, int depth)
  {
    super(x, y, width, height);

    this.z = z;
    this.depth = depth;
  }

  // z, height and depth are replaced by fixed values
  public final void reset(int x, int y, int z, int w, int h, int depth)
  {
    this.left = x;
    this.top = y;
    this.z = 0;
    this.width = w;
    this.height=32;
    this.depth = 48000;
  }

  // the coordinate's z must lie in [z, z + depth) and its point inside the rectangle
  public final boolean collidesWith(Coord coord) {
    int x = coord.posX;
    int y = coord.posY;
    int index = coord.z;
    int depth;
    if ((depth = this.depth) >= 0)
    {
      int i = this.z;
      int j;
      // If z + depth overflows (j < i), the range has no upper bound. A negative depth
      // never collides.
      if ((index >= i) && (((j = depth + i) < i) || (j > index)) && containsPoint(x, y)) {
        return true;
      }
    }
    return false;
  }
}
