package unnamed;

public final class TickEvent extends SourceHolder
{
	private static int count = 0;

	public TickEvent(com.dalsalix.app.EventSource event, long duration)
	{
		super(event, -3, duration);
		// The count is static and shared, so every TickEvent constructed advances the clock
		// Monster2 reads.
		count += 1;
	}
	public static int getCount()
	{
		return count;
	}
}
