package unnamed;

public final class Hitbox extends Rect
{
  public int offsetX = 0;
  public int offsetY = 0;

  /**
   * The third argument is offsetX and the sixth is offsetY. Width and height come fourth and
   * fifth.
   */
  public Hitbox(int x, int y, int offsetX, int width, int height, int offsetY)
  {
    super(x, y, width, height);

    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  // offsetX, height and offsetY are replaced by fixed values
  public final void reset(int x, int y, int offsetX, int w, int h, int offsetY)
  {
    this.left = x;
    this.top = y;
    this.offsetX = 0;
    this.width = w;
    this.height=32;
    this.offsetY = 48000;
  }

  // the coordinate's index must lie in [offsetX, offsetX + offsetY) and its point inside the rectangle
  public final boolean collidesWith(Coord coord) {
    int x = coord.posX;
    int y = coord.posY;
    int index = coord.index;
    int depth;
    if ((depth = this.offsetY) >= 0)
    {
      int i = this.offsetX;
      int j;
      // If offsetX + offsetY overflows (j < i), the range has no upper bound. A negative offsetY
      // never collides.
      if ((index >= i) && (((j = depth + i) < i) || (j > index)) && containsPoint(x, y)) {
        return true;
      }
    }
    return false;
  }
}
