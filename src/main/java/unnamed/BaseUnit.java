package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * A unit of the battle field, monster (Enemy) or hero (Hero), drawn by MapCursor. x and y
 * are field pixels; z is the height above the ground in thousandths of a pixel. Direction 0 faces
 * right and 1 left. The state is the animation row: 0 idle, 1 walk, 2 hurt, 3 down and dead,
 * 4 attack, 5 and up specials, 8 blown away. Each tick runs the pause, then the dying step or
 * updateState. Column changes reach setCol and ticks within a column reach setFrame.
 */
public abstract class BaseUnit extends MapCursor
{
	/** z speed lost per tick while in the air. */
	private static final int GRAVITY = 2000;
	private BattleScene scene;
	private int kind;
	private int level;
	private long hp;
	private int direction;
	private int targetX;
	private int targetY;
	private int speed;
	private int timer;
	private int push;
	private int stun;
	private int velocityZ;
	private boolean interruptible = true;
	private boolean solid = true;
	private boolean dead;

	public BaseUnit(BattleScene scene, TileMap sprite, int kind, int x, int y)
	{
		super(sprite, x, y, 0, 10000, 10000, 0);
		this.scene = scene;
		this.kind = kind;
		this.targetX = x;
		this.targetY = y;
		this.hp = getMaxHp();
	}

	public final BattleScene getScene()
	{
		return scene;
	}

	/** Monster kind 3..16, or the hero index 0..2. */
	public final int getKind()
	{
		return kind;
	}

	public abstract long getMaxHp();

	public abstract long getMaxMp();

	public abstract long getAttack();

	/** Softens every hit: the damage is scaled by 100 / (100 + resist / 1000). */
	public abstract long getResist();

	/** Chance of a double hit, in thousandths. */
	public abstract long getCritical();

	/** Chance of evading a hit, in thousandths. */
	public abstract long getEvasion();

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public final long getHp()
	{
		return hp;
	}

	public final void setHp(long hp)
	{
		this.hp = hp;
	}

	/**
	 * Recalculates the unit; with refill it also gets full HP and stands up again.
	 */
	public void onActivate(boolean refill)
	{
		if (refill)
		{
			hp = getMaxHp();
			dead = false;
			solid = true;
			restart();
		}
	}

	public final int getDirection()
	{
		return direction;
	}

	/** Same as getDirection, the name some callers use. */
	public final int getFacing()
	{
		return direction;
	}

	public final void setDirection(int direction)
	{
		this.direction = direction;
		// The art faces right; facing left mirrors it.
		setFlip(direction == 1 ? 2 : 0);
	}

	/**
	 * Sets the walk target, kept inside the field. States 0 and 1 walk there at the speed.
	 */
	public final void moveTo(int x, int y)
	{
		Container field = getParent();
		if (field != null)
		{
			x = Math.max(0, Math.min(field.getWidth(), x));
			y = Math.max(4, Math.min(field.getHeight() - 4, y));
		}
		targetX = x;
		targetY = y;
	}

	public final int getTargetX()
	{
		return targetX;
	}

	public final int getTargetY()
	{
		return targetY;
	}

	public final void stop()
	{
		targetX = getX();
		targetY = getY();
	}

	/** Pixels per tick, for walking and for a hero's lunge. */
	public final void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public final int getMoveStep()
	{
		return speed;
	}

	/** Holds the unit still for the given number of ticks. */
	public final void setTimer(int ticks)
	{
		this.timer = ticks;
	}

	/** Upward z speed, as when launched. */
	public final void setVelocityZ(int velocityZ)
	{
		this.velocityZ = velocityZ;
	}

	public final int getState()
	{
		return getRow();
	}

	/** Same as getState, the names some callers use. */
	public final int getAction()
	{
		return getRow();
	}

	public final int getCurrentState()
	{
		return getRow();
	}

	/**
	 * Starts the state's row at column 0. Idle and walk make the unit interruptible again.
	 */
	public void changeState(int state)
	{
		if ((state == 0) || (state == 1))
		{
			interruptible = true;
		}
		setRow(state);
	}

	/** Back to idle once an action is over, standing where it ended. */
	public final void restart()
	{
		stop();
		setSpeed(0);
		setInterruptible(true);
		changeState(0);
	}

	/** The monster's decision to attack; the default is the plain attack, state 4. */
	public void startAttack()
	{
		changeState(4);
	}

	/** An uninterruptible unit takes damage without being stopped or pushed. */
	public final void setInterruptible(boolean interruptible)
	{
		this.interruptible = interruptible;
	}

	public final void setSolid(boolean solid)
	{
		this.solid = solid;
	}

	public final boolean isIdle()
	{
		return (getState() == 0) && (hp > 0L);
	}

	/** Killed without a hit, so without reward. */
	public final void startDying()
	{
		dead = true;
		solid = false;
	}

	/** Whether the unit can be hit now. */
	public boolean isHittable()
	{
		return solid && (getState() != 3);
	}

	/** The body: 32 by 16 around the feet, 64 high. */
	public Hitbox getBounds()
	{
		return new Hitbox(getX() - 16, getY() - 8, getZ(), 32, 16, 64000);
	}

	/**
	 * The attacker's box hits this unit when it holds the unit's feet on the ground plane and its
	 * height range reaches the body, 64000 up from the feet. The resist softens the
	 * damage, a critical roll doubles it, and an evasion roll cancels it. push is the knockback
	 * speed, stun the ticks spent hurt on the ground, launch the upward speed and spark the row of
	 * the hit spark. Returns whether the box touched the unit.
	 */
	public boolean attack(BaseUnit attacker, Hitbox box, long damage, int push, int stun, int launch, int spark)
	{
		// The body's height nearest the bottom of the box.
		int z = Math.min(Math.max(box.z, getZ()), getZ() + 63999);
		if (!isHittable() || !box.collidesWith(new Coord(getX(), getY(), z)))
		{
			return false;
		}
		Container field = getParent();
		if (MathUtil.random(1000) < getEvasion())
		{
			if (field != null)
			{
				field.add(new FloatingMessage(getX() - 16, getY() - 48 - getZ() / 1000));
			}
			return true;
		}
		long dealt = damage * 100L / (100L + getResist() / 1000L);
		boolean critical = MathUtil.random(1000) < attacker.getCritical();
		if (critical)
		{
			dealt <<= 1;
		}
		if (field != null)
		{
			Projectile hit = new Projectile(this, getX(), getY() + 1, spark);
			hit.setZ(getZ());
			field.add(hit);
		}
		applyDamage(attacker, critical, Math.max(1L, dealt), push, stun, launch);
		attacker.onHitLanded();
		return true;
	}

	/**
	 * Takes the damage; unless uninterruptible and still alive, the unit turns to the attacker
	 * and is knocked back into state 2. Then the hurt hook reset runs, onDeath the first time
	 * the HP are gone, and afterHit.
	 */
	public void applyDamage(BaseUnit attacker, boolean critical, long damage, int push, int stun, int launch)
	{
		hp = Math.max(0L, hp - damage);
		if (interruptible || (hp <= 0L))
		{
			boolean fromLeft = attacker.getX() < getX();
			setDirection(fromLeft ? 1 : 0);
			this.push = fromLeft ? push : -push;
			this.stun = stun;
			if (launch > 0)
			{
				velocityZ = launch;
			}
			timer = 0;
			changeState(2);
		}
		reset();
		if ((hp <= 0L) && (!dead))
		{
			dead = true;
			onDeath();
		}
		afterHit(hp);
	}

	/** Runs on the attacker when its hit lands (the hero gains mana). */
	public void onHitLanded()
	{
	}

	/** Hurt hook: a hit stops the walk. */
	public void reset()
	{
		stop();
	}

	/** Runs last after each hit, with the HP left. */
	public void afterHit(long hp)
	{
	}

	public void onDeath()
	{
		stop();
	}

	protected final void updateSelf(TickEvent event)
	{
		if (timer > 0)
		{
			timer--;
			return;
		}
		if (dead || (hp <= 0L))
		{
			// Dying: fly, land, then lie in state 3.
			fall();
			slide();
			advance(false);
			if ((getState() != 3) && (getZ() <= 0))
			{
				changeState(3);
			}
			keepInField();
			return;
		}
		updateState(event);
		keepInField();
	}

	/**
	 * The state step: height and knockback, then walking in states 0 and 1, getting up from state
	 * 2 once landed and stunned long enough, and updateAnimation in the others.
	 */
	protected void updateState(TickEvent event)
	{
		fall();
		slide();
		switch (getState())
		{
		case 0:
		case 1:
			walk();
			advance(true);
			break;
		case 2:
			advance(false);
			if ((getZ() <= 0) && (push == 0))
			{
				if (stun > 0)
				{
					stun--;
				}
				else
				{
					restart();
				}
			}
			break;
		default:
			updateAnimation(event);
		}
	}

	/** Only the animation: it plays once, then the unit returns to idle. */
	protected void updateAnimation(TickEvent event)
	{
		advance(false);
		if (isLastColumn() && isFrameEnd())
		{
			restart();
		}
	}

	private void walk()
	{
		int dx = targetX - getX();
		int dy = targetY - getY();
		if ((speed <= 0) || ((dx == 0) && (dy == 0)))
		{
			if (getState() != 0)
			{
				changeState(0);
			}
			return;
		}
		if (dx != 0)
		{
			setDirection(dx < 0 ? 1 : 0);
		}
		setPosition(getX() + Math.max(-speed, Math.min(speed, dx)), getY() + Math.max(-speed, Math.min(speed, dy)));
		if (getState() != 1)
		{
			changeState(1);
		}
	}

	private void fall()
	{
		if ((getZ() > 0) || (velocityZ != 0))
		{
			int z = getZ() + velocityZ;
			velocityZ -= GRAVITY;
			if (z <= 0)
			{
				z = 0;
				velocityZ = 0;
			}
			setZ(z);
		}
	}

	private void slide()
	{
		if (push != 0)
		{
			setPosition(getX() + push, getY());
			push -= (push > 0 ? 1 : -1);
		}
	}

	private void keepInField()
	{
		Container field = getParent();
		if (field != null)
		{
			setPosition(Math.max(0, Math.min(field.getWidth(), getX())), Math.max(4, Math.min(field.getHeight() - 4, getY())));
		}
	}
}
