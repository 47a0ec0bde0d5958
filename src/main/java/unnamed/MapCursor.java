/*
 * A positioned container that animates one TileMap: each update ticks a frame counter against the
 * current cell's duration and then steps to the next column, and rendering draws that cell raised
 * by the z height. Row, column and frame form its animation state; setRow resets the column and
 * setCol resets the frame. Because advance goes through setCol, subclasses that override setCol
 * act whenever a new column starts.
 */
package unnamed;

public class MapCursor extends Container
{
  private TileMap map = null;
  private int flip = 0;
  private int frame = 0;
  private int row = 0;
  private int col = 0;

  private MapCursor(int x, int y, int z, int width, int height, int depth)
  {
    super(x, y, z, width, height, depth);
  }

  public MapCursor(TileMap map, int x, int y, int z, int width, int height, int depth)
  {
    this(x, y, z, width, height, depth);
    this.map = map;
    setRow(0);
  }

  public MapCursor(TileMap map, Hitbox box)
  {
    this(map, box.left, box.top, box.z, box.width, box.height, box.depth);
  }

  public final TileMap getMap()
  {
    return this.map;
  }

  public final void setPositionWithZ(int x, int y, int z)
  {
    setPosition(x, y);
    setZ(z);
  }

  public void onRender(ScreenPainter painter, int x, int y, int width, int height)
  {
    // Height lifts the sprite and what it carries.
    super.onRender(painter, x, y - getZ() / 1000, width, height);
  }

  protected void paintSelf(ScreenPainter painter, int x, int y, int width, int height)
  {
    if (this.map != null)
      this.map.draw(painter, x, y, this.flip, this.row, this.col);
  }

  protected void updateSelf(TickEvent event)
  {
    advance(true);
  }

  /**
   * With a cell duration of 3 the frame runs 0 to 3, so each column lasts four calls; at the last
   * column a looping call wraps to column 0, otherwise the last column plays again.
   */
  public final void advance(boolean loop)
  {
    if (this.map != null)
    {
      if (this.frame < this.map.getDuration(this.row, this.col))
      {
        setFrame(this.frame + 1);
        return;
      }
      setFrame(0);
      if (this.col < this.map.getColumnCount(this.row) - 1)
      {
        setCol(this.col + 1);
        return;
      }
      if (loop)
        setCol(0);
    }
  }

  public void setRow(int row)
  {
    // Ignores negative rows and rows with no columns; a valid row restarts at column 0.
    if ((row < 0) || (row > this.map.getRows()) || (this.map.getColumnCount(row) <= 0))
      return;
    this.row = row;
    setCol(0);
  }

  public void setCol(int col)
  {
    // An out-of-range column is ignored and leaves the frame as it was.
    if ((col < 0) || (col >= this.map.getColumnCount(this.row)))
      return;
    this.col = col;
    this.frame = 0;
  }

  public void setFrame(int frame)
  {
    this.frame = frame;
  }

  public final int getFrame()
  {
    return this.frame;
  }

  public final int getFlip()
  {
    return this.flip;
  }

  public final void setFlip(int flip)
  {
    this.flip = flip;
  }

  public final int getRow()
  {
    return this.row;
  }

  public final int getCol()
  {
    return this.col;
  }

  public final boolean isFrameEnd()
  {
    // True for one tick per cycle, until the next advance resets the frame.
    return this.frame >= this.map.getDuration(this.row, this.col);
  }

  public final boolean isLastColumn()
  {
    return this.map.isLastColumn(this.row, this.col);
  }
}
