package unnamed;

public class SourceHolder
  implements com.dalsalix.app.Constants
{
  private int sourceIndex = -1;

  /**
   * A null source throws. time is accepted but not kept.
   */
  public SourceHolder(Object source, int index, long time)
  {
    if (source != null)
      this.sourceIndex = index;
    else
      throw new RuntimeException("null source");
  }

  public final int getSourceIndex()
  {
    return this.sourceIndex;
  }
}
