package unnamed;

/**
 * Hero 2's skill effects: type 0 the sign over the hero (skill 1), type 2 the strike on the ground
 * in front of it (skill 2), type 3 the flash at the hero's fist. The type is the row; each plays
 * once. Only the strike deals damage, on its first tick, to every enemy in its box.
 */
public final class Pickup extends OwnedEffect
{
	private int type;
	private boolean struck;

	public Pickup(BaseUnit owner, int type, int direction, int x, int y, int z)
	{
		super(owner, 31, new Hitbox(x, y, z, 48, 32, 32000));
		this.type = type;
		setRow(type);
		setFlip(direction == 1 ? 2 : 0);
	}

	protected final void updateSelf(TickEvent event)
	{
		if ((type == 2) && !struck)
		{
			struck = true;
			// 120% of attack, and 20% more per level of skill 2.
			Hitbox box = new Hitbox(getX() - 40, getY() - 12, 0, 80, 24, 64000);
			long damage = com.dalsalix.app.MathUtil.scale(120 + SaveData.skills[2][2] * 20, 100L, getUnit().getAttack());
			Enemy[] enemies = getScene().getEnemies();
			for (int i = 0; i < enemies.length; i++)
			{
				if (enemies[i].isHittable())
				{
					enemies[i].attack(getUnit(), box, damage, 8, 8, 12000, CharacterStats.attackType);
				}
			}
		}
		super.updateSelf(event);
	}
}
