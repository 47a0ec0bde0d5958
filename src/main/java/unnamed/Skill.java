package unnamed;

/**
 * Kind 8, a caster. Variant 0 strikes in melee; the others (reach 160) cast a bolt, an arrow of
 * type 0, which hits for the full attack.
 */
public final class Skill extends Enemy
{
	public Skill(BattleScene scene, TileMap map, int kind, int variant, int x, int y)
	{
		super(scene, map, kind, variant, x, y);
	}

	public final Hitbox getHitBox()
	{
		// 40 by 12, 20 px ahead of the facing side.
		return new Hitbox(getX() - 20 + (getDirection() == 1 ? -20 : 20), getY() - 6, getZ(), 40, 12, 64000);
	}

	public final void setCol(int col)
	{
		super.setCol(col);
		switch (getState())
		{
		case 4:
			if (getVariant() == 0)
			{
				if (col == 2)
				{
					getScene().getHero().attack(this, getHitBox(), getAttack(), 6, 4, 0, 0);
				}
			}
			else if (col == 3)
			{
				int x = getX() + (getDirection() == 1 ? -24 : 24);
				getParent().add(new Arrow(this, 0, getDirection(), x, getY(), getZ() + 32000));
			}
			break;
		}
	}
}
