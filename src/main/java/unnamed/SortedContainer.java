/*
 * Container that reorders its drawable children by rising y each time it paints, before handing
 * them to the inherited painter.
 */
package unnamed;

public final class SortedContainer extends Container
{
  public SortedContainer(BattleScene scene, BattleScene map, int x, int y, int width, int height)
  {
    super(x, y, width, height);

    com.dalsalix.app.MathUtil.gradient(0L, -1593901056L, 64);
  }

  public final void remove(Entity child)
  {
    super.remove(child);
  }

  protected final void updateSelf(TickEvent event)
  {
  }

  // sorts drawable children by their y position before painting
  protected final void paintChildren(ScreenPainter painter, int x, int y, int width, int height)
  {
    int i;
    // Fewer than two children need no sorting. For each drawable child j, any later drawable child
    // with a smaller y is swapped into position j, as in a selection sort. Non-drawable children
    // keep their positions, and equal y values never swap.
    if ((i = getChildCount()) >= 2) {
      for (int j = 0; j < i; j++)
        if (getChild(j).isDrawable())
        {
          int k = j + 1;
          while (k < i) {
            if (getChild(k).isDrawable()) {
              Entity entity1 = getChild(j);
              Entity entity2 = getChild(k);if (entity1.getY() > entity2.getY()) {
                swapChildren(j, k);
              }
            }

            k++;
          }
        }

    }

    super.paintChildren(painter, x, y, width, height);
  }
}
