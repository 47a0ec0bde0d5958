package unnamed;

/**
 * Hero 1's skill 2: the aura around the hero while the cast lasts. It loops until Archer
 * removes it.
 */
public final class CastAction extends OwnedEffect
{
	public CastAction(BaseUnit owner)
	{
		super(owner, 28, new Hitbox(0, 0, 0, 48, 64, 64000));
	}

	/** Starts the aura over from its first column. */
	public final void restart()
	{
		setRow(0);
	}

	protected final void updateSelf(TickEvent event)
	{
		advance(true);
	}
}
