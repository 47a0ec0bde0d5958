/*
 * Stores an event type. A null source makes the constructor throw a RuntimeException, so a
 * constructed event always reports the type it was given.
 */
package unnamed;

public class GameEvent
  implements com.dalsalix.app.Constants
{
  private int type = -1;

  public GameEvent(Object source, int type, long time)
  {
    if (source != null)
      this.type = type;
    else
      throw new RuntimeException("null source");
  }

  public final int getType()
  {
    return this.type;
  }
}
