package unnamed;

/**
 * Hero 2's skill 0: the dust of the leap, ahead of the hero and above the ground. It plays once.
 */
public final class LeapEffect extends OwnedEffect
{
	public LeapEffect(BaseUnit owner, int x, int y, int z, int direction)
	{
		super(owner, 32, new Hitbox(x, y, z, 64, 32, 32000));
		setFlip(direction == 1 ? 2 : 0);
	}
}
