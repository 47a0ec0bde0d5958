package unnamed;

public final class PointerEvent extends GameEvent
{
  /**
   * The position is accepted but not stored. Only the type is kept.
   */
  public PointerEvent(Object source, int type, long time, int x, int y)
  {
    super(source, type, time);
  }
}
