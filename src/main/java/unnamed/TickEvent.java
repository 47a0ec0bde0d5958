package unnamed;

public final class TickEvent extends GameEvent
{
	private static int count = 0;

	public TickEvent(com.dalsalix.app.GameCanvas source, long time)
	{
		super(source, -3, time);
		// The count is static and shared, so every TickEvent constructed advances the clock
		// Enemy reads.
		count += 1;
	}
	public static int getCount()
	{
		return count;
	}
}
