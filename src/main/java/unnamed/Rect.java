/*
 * Mutable rectangle whose left and top edges count as inside and whose right and bottom edges do
 * not.
 */
package unnamed;

public class Rect extends GameHook
{
  public int left = 0;

  public int top = 0;

  public int width = 0;

  public int height = 0;

  public Rect(int left, int top, int width, int height)
  {
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
  }

  /**
   * Moves each edge inward by dx and dy (outward when negative) and returns this rectangle.
   */
  public final Rect inset(int dx, int dy)
  {
    this.left += dx;
    this.top += dy;
    this.width -= dx << 1;
    this.height -= dy << 1;
    return this;
  }

  public final boolean containsPoint(MutablePoint point)
  {
    return containsPoint(point.posX, point.posY);
  }

  public final boolean containsPoint(int x, int y)
  {
    int i = this.width;
    int j = this.height;
    // The OR of the two sizes is negative when either sign bit is set, so a negative width or
    // height contains no point.
    if ((i | j) < 0) {
      return false;
    }
    int k = this.left;
    int m = this.top;
    if ((x < k) || (y < m))
      return false;
    // If left + width overflows, the sum wraps below left and the right edge counts as unbounded.
    // The bottom edge works the same way. For example, left 10 with width 5 contains x 10 to 14
    // but not 15.
    if (((i += k) >= k) && (i <= x))
      return false;
    return ((j += m) < m) || (j > y);
  }
}
