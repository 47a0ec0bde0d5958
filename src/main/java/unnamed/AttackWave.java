package unnamed;

import java.util.Vector;

/**
 * Hero 2's skill 1: a wave that runs 12 px a tick along the ground for 192 px and hits each of
 * its targets once.
 */
public final class AttackWave extends OwnedEffect
{
	private Vector targets;
	private int direction;
	private int startX;

	public AttackWave(BaseUnit owner, int x, int y, int direction, Vector targets)
	{
		super(owner, 34, new Hitbox(x, y, 0, 40, 16, 16000));
		this.targets = targets;
		this.direction = direction;
		this.startX = x;
		setFlip(direction == 1 ? 2 : 0);
	}

	protected final void updateSelf(TickEvent event)
	{
		if ((Math.abs(getX() - startX) >= 192) || (getX() < 0) || (getX() > getParent().getWidth()))
		{
			getParent().remove(this);
			return;
		}
		advance(true);
		Hitbox box = new Hitbox(getX() - 20, getY() - 8, 0, 40, 16, 32000);
		// 100% of attack, and 20% more per level of skill 1.
		long damage = com.dalsalix.app.MathUtil.scale(100 + SaveData.skills[2][1] * 20, 100L, getUnit().getAttack());
		for (int i = targets.size() - 1; i >= 0; i--)
		{
			Enemy enemy = (Enemy) targets.elementAt(i);
			if (enemy.isHittable() && enemy.attack(getUnit(), box, damage, 4, 8, 8000, CharacterStats.attackType))
			{
				targets.removeElementAt(i);
			}
		}
		setPosition(getX() + (direction == 1 ? -12 : 12), getY());
	}
}
