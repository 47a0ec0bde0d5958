package unnamed;

public final class TaggedSource extends SourceHolder
{
  /**
   * tag and flags are accepted but not stored. Only index is kept.
   */
  public TaggedSource(Object source, int index, long time, int tag, int flags)
  {
    super(source, index, time);
  }
}
