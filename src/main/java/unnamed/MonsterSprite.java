package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * Kind 16, the boss of area 5. Near the hero it strikes (state 4); from afar it sends a widening
 * shock wave (state 5, HitPopup) or calls three flames down around the hero (state 6).
 */
public final class MonsterSprite extends Enemy
{
	public MonsterSprite(BattleScene scene, TileMap map, int kind, int variant, int x, int y)
	{
		super(scene, map, kind, variant, x, y);
		setBoss(true);
	}

	public final Hitbox getHitBox()
	{
		// 80 by 16, 40 px ahead of the facing side.
		return new Hitbox(getX() - 40 + (getDirection() == 1 ? -40 : 40), getY() - 8, getZ(), 80, 16, 64000);
	}

	public final void startAttack()
	{
		int distance = Math.abs(getScene().getHero().getX() - getX());
		if (distance < 80)
		{
			super.startAttack();
		}
		else if (MathUtil.random(100) < 50)
		{
			changeState(5);
		}
		else
		{
			changeState(6);
		}
	}

	public final void setCol(int col)
	{
		super.setCol(col);
		switch (getState())
		{
		case 4:
			// Each action runs uninterrupted from its column 0 until it is over.
			if (col == 0)
			{
				setInterruptible(false);
			}
			else if (col == 1)
			{
				add(new ClickableSprite(this, getDirection() == 1 ? -40 : 40, -48, 0));
			}
			else if (col == 2)
			{
				getScene().getHero().attack(this, getHitBox(), getAttack(), 8, 10, 4000, 0);
				com.dalsalix.app.GameCanvas.getInstance().shake(4);
			}
			break;
		case 5:
			if (col == 0)
			{
				setInterruptible(false);
			}
			else if (col == 3)
			{
				getParent().add(new HitPopup(this, getX(), getY()));
			}
			break;
		case 6:
			if (col == 0)
			{
				setInterruptible(false);
			}
			else if ((col == 4) || (col == 8) || (col == 12))
			{
				int x = getScene().getHero().getX() + MathUtil.random(-32, 32);
				getParent().add(new EffectSprite(this, x, getScene().getHero().getY(), 0, 1, getDirection()));
			}
			break;
		}
	}

	protected final void updateState(TickEvent event)
	{
		switch (getState())
		{
		case 5:
		case 6:
			// The specials stand still.
			updateAnimation(event);
			break;
		default:
			super.updateState(event);
		}
	}
}
