package unnamed;

/**
 * ChargingBoss's shots (sprite 21). Type 0 is the muzzle flash carried by the boss; it plays
 * once. Type 1 is a bomb dropped from the height z: it falls 16 px a tick, and where it lands
 * it bursts (row 2) and hits the hero for half the owner's attack.
 */
public final class Bullet extends OwnedEffect
{
	private int type;

	public Bullet(BaseUnit owner, int x, int y, int z, int type, int direction)
	{
		super(owner, 21, new Hitbox(x, y, z, 16, 16, 16000));
		this.type = type;
		setRow(type);
		setFlip(direction == 1 ? 0 : 2);
	}

	protected final void updateSelf(TickEvent event)
	{
		if ((this.type == 1) && (getZ() > 0))
		{
			advance(true);
			setZ(Math.max(0, getZ() - 16000));
			if (getZ() == 0)
			{
				setRow(2);
				Hitbox area = new Hitbox(getX() - 16, getY() - 8, 0, 32, 16, 16000);
				getScene().getHero().attack(getUnit(), area, getUnit().getAttack() >> 1, 4, 8, 4000, 1);
			}
			return;
		}
		super.updateSelf(event);
	}
}
