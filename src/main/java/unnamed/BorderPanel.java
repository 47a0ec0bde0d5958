/*
 * Draws a rectangular panel as a solid fill inside three nested one-pixel outlines, each in its
 * own colour; the fill colour can be switched to a second fixed value and the fill can be turned
 * off.
 */
package unnamed;

public class BorderPanel extends ValueRect
{
  /**
   * Fill colour read by paintBackground; setHighlight replaces it.
   */
  private int backgroundColor = 5193777;
  private boolean showBackground = true;
  private boolean showBorder = true;

  public BorderPanel(int x, int y, int width, int height)
  {
    super(x, y, width, height);
  }

  // The argument is ignored; always switches to the highlight colour.
  public final void setHighlight(int color)
  {
    this.backgroundColor = 5447936;
  }

  // The argument is ignored; always turns the background fill off.
  public final void hideBorder(boolean hidden)
  {
    this.showBackground = false;
  }

  /**
   * The fill goes first so the outlines paint over its edge; each outline is inset one more pixel
   * and is two pixels narrower than the one outside it.
   */
  protected final void paintSelf(ScreenPainter painter, int x, int y, int width, int height)
  {
    if (this.showBackground)
      paintBackground(painter, x, y, width, height);
    if (this.showBorder)
    {
      painter.setColor(855309);
      painter.drawRect(x, y, width - 1, height - 1);
      painter.setColor(4079166);
      painter.drawRect(x + 1, y + 1, width - 3, height - 3);
      painter.setColor(10461087);
      painter.drawRect(x + 2, y + 2, width - 5, height - 5);
    }
  }

  protected void paintBackground(ScreenPainter painter, int x, int y, int width, int height)
  {
    painter.setColor(this.backgroundColor);
    // Inset by 3 on each side so the fill starts inside the innermost outline.
    painter.fillRect(x + 3, y + 3, width - 6, height - 6);
  }
}
