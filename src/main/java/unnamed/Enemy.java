/*
 * Builds and drives enemy units in battle. The static create factory turns a kind number into a
 * subclass, and every instance indexes its per-kind tables by kind minus 3 and by its variant.
 * Stats come from db.monsterStats and grow with level. onUpdate runs each tick and, at throttled
 * moments read from TickEvent.getCount(), either attacks the hero when in range and a roll allows
 * it, approaches, or wanders. A dead unit counts down the cooldown set by randomizeCooldown and
 * then detaches, while bosses halve knockback and take their own defeat path in afterHit.
 */
package unnamed;

public class Enemy extends BaseUnit
{
	/**
	 * Map row offset for each kind and variant, indexed [kind - 3][variant]. The constructor
	 * applies it once.
	 */
	private static final int[][] variantRows = new int[][]
	{	{ 0, 0, 0 }, { 0, 5, 10 }, { 0, 5, 10 }, { 0, 0, 0 }, { 0, 5, 10 }, { 0, 5, 0 },
		{ 0, 5, 10 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 },
		{ 0, 5, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 } };
	/**
	 * Speed set whenever the unit starts moving toward a target, indexed by kind - 3 only.
	 */
	private static int[] walkSpeeds = new int[]{ 6, 3, 3, 3, 6, 3, 2, 3, 6, 3, 6, 6, 0, 6, 6, 6 };
	/**
	 * Largest horizontal distance to the hero that allows an attack. The vertical distance must
	 * also be 16 or less.
	 */
	private static int[][] attackRanges = new int[][]
	{	{ 80, 80, 80 }, { 48, 48, 160 }, { 64, 64, 64 }, { 160, 160, 160 }, { 32, 32, 32 },
		{ 64, 160, 160 }, { 48, 48, 48 }, { 160, 160, 160 }, { 240, 240, 240 }, { 240, 240, 240 },
		{ 240, 240, 240 }, { 240, 240, 240 }, { 0, 0, 0 }, { 160, 160, 160 },
		{ 640, 640, 640 }, { 640, 640, 640 } };
	/**
	 * Used in two ways: as the delay added to wakeTime after an attack, and as the x spread of the
	 * approach target around the hero.
	 */
	private static int[][] cooldownTimes = new int[][]
	{	{ 128, 128, 128 }, { 128, 128, 128 }, { 128, 128, 128 }, { 128, 128, 128 },
		{ 128, 128, 128 }, { 128, 128, 128 }, { 128, 128, 128 }, { 64, 64, 64 },
		{ 64, 64, 64 }, { 64, 64, 64 }, { 64, 64, 64 }, { 64, 64, 64 },
		{ 0, 0, 0 }, { 64, 64, 64 }, { 48, 48, 48 }, { 48, 48, 48 } };
	/**
	 * Percent threshold for an in-range attack to go ahead. Row 0 is for normal units and row 1
	 * for bosses, and the column is the aggression, so aggression must lie in 0..6.
	 */
	private static final int[][] chanceTable = new int[][]
	{	{ 40, 50, 70, 80, 90, 100, 100 }, { 60, 70, 85, 85, 100, 100, 100 }
	};
	/**
	 * Category read by getCategory. applyDamage scales damage by bonusCritical for 1 and by
	 * bonusDefense for 2, and 0 gets neither.
	 */
	private static final byte[] kindGroups = new byte[]
	{	1, 2, 1, 1, 2, 2, 2, 1, 1, 1, 2, 1, 0, 0, 0, 0 };
	/**
	 * Tick count that must be passed before the next decision.
	 */
	private int nextActionTime;
	/**
	 * Stays at Integer.MAX_VALUE until randomizeCooldown sets it, and counts down only while HP is
	 * at or below zero.
	 */
	private int cooldown = Integer.MAX_VALUE;
	private int variant;
	/**
	 * Taken from the scene type. It picks the chanceTable column and raises the approach chance by
	 * 3 per step.
	 */
	private int aggression;
	private boolean boss;
	/**
	 * When false, onUpdate still runs the death cooldown but skips all decisions.
	 */
	protected boolean enabled = true;
	/**
	 * Zero means unset. The first decision sets it 32 ticks plus random(32) ahead, and before it
	 * passes the unit only wanders or stops.
	 */
	private int wakeTime;

	/**
	 * Every case passes the same arguments. Kinds not listed, such as 0 to 2, give null.
	 */
	public static BaseUnit create(BattleScene e, TileMap map, int kind, int variant, int x, int y)
	{
		switch (kind)
		{
		case 3:
			return new ActionSprite(e, map, kind, variant, x, y);
		case 4:
			return new NarrowButton(e, map, kind, variant, x, y);
		case 5:
			return new WideButton(e, map, kind, variant, x, y);
		case 6:
			return new Shooter(e, map, kind, variant, x, y);
		case 9:
			return new MediumButton(e, map, kind, variant, x, y);
		case 7:
			return new Creature(e, map, kind, variant, x, y);
		case 8:
			return new Skill(e, map, kind, variant, x, y);
		case 10:
			return new Fighter(e, map, kind, variant, x, y);
		case 14:
			return new BossSprite(e, map, kind, variant, x, y);
		case 12:
			return new ChargingBoss(e, map, kind, variant, x, y);
		case 11:
			return new Wanderer(e, map, kind, variant, x, y);
		case 13:
			return new Monster(e, map, kind, variant, x, y);
		case 15:
			return new TreasureChest(e, map, kind, variant, x, y);
		case 16:
			return new MonsterSprite(e, map, kind, variant, x, y);
		}
		return null;
	}

	public final boolean isBoss()
	{
		return boss;
	}

	public final void setBoss(boolean boss)
	{
		this.boss = boss;
	}

	/**
	 * False in state 3, or when the unit has no HP, is on the ground (z 0 or below), is in state 2
	 * and is at column 1.
	 */
	public final boolean canAct()
	{
		if (getState() == 3)
		{
			return false;
		}
		if ((getHp() <= 0L) && (getZ() <= 0) && (getState() == 2) && (getCol() == 1))
		{
			return false;
		}
		return true;
	}

	public final int getVariant()
	{
		return variant;
	}

	public final int getCategory()
	{
		return kindGroups[(getKind() - 3)];
	}

	public String getLabel()
	{
		return GameCanvas.monsterNames[(getKind() - 3)][variant];
	}

	/**
	 * aggression is read from the scene before the row offset is applied. The offset uses
	 * getKind(), so it comes after super has stored the kind.
	 */
	public Enemy(BattleScene e, TileMap sprite, int type, int variant, int x, int y)
	{
		super(e, sprite, type, x, y);
		aggression = e.getType();
		this.variant = variant;
		getMap().setRowOffset(variantRows[(getKind() - 3)][variant]);
	}

	/** The kind's row of db.monsterStats, grown by level. */
	public long getMaxHp()
	{
		return db.monsterStats[getKind() - 3][0] + (long) db.monsterStats[getKind() - 3][1] * getLevel();
	}

	public long getMaxMp()
	{
		return 0L;
	}

	/**
	 * Same base-plus-growth form as getMaxHp, using columns 2 and 3. The cast to long comes before
	 * the multiply, so large levels do not overflow int.
	 */
	public long getAttack()
	{
		return db.monsterStats[getKind() - 3][2] + (long) db.monsterStats[getKind() - 3][3] * getLevel();
	}

	public long getResist()
	{
		// No base term, so level 0 gives 0 resist.
		return (long) db.monsterStats[getKind() - 3][4] * getLevel();
	}

	/**
	 * Critical and evasion are fixed per kind and ignore level.
	 */
	public long getCritical()
	{
		return db.monsterStats[getKind() - 3][5];
	}

	public long getEvasion()
	{
		return db.monsterStats[getKind() - 3][6];
	}

	public final int getTypeIndex()
	{
		Object unused = null;
		if (GameCanvas.hashMismatch14())
		{
			return 0;
		}
		return getKind() - 3;
	}

	public int getExpReward()
	{
		// The shift binds after the multiply. Level 5 gives 25 >> 1 = 12, and level 1 gives 0,
		// which is raised to 1. A boss of level 5 gives 120.
		int i = Math.max(1, getLevel() * getLevel() >> 1);
		if (boss)
		{
			return i * 10;
		}
		return i;
	}

	/**
	 * A living unit returns false without touching the cooldown. Math.max holds the cooldown at 0,
	 * so once it expires every later call returns true.
	 */
	public final boolean tickCooldown()
	{
		if (getHp() > 0L)
		{
			return false;
		}
		cooldown = Math.max(0, cooldown - 1);
		if (cooldown <= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Places this unit and a TimedSprite tied to it, one pixel lower, on the battle layer.
	 */
	public final void spawnDrops()
	{
		getScene().getBattleLayer().add(this);
		getScene().getBattleLayer().add(new TimedSprite(this, 24, getX(), getY() + 1));
	}

	/**
	 * Acts only when the unit has no parent, so a unit already on the field is left alone.
	 * Resetting the cooldown to MAX_VALUE keeps tickCooldown from firing at once.
	 */
	public final void activate(int x, int y)
	{
		if (getParent() == null)
		{
			stop();
			onActivate(true);
			setPositionWithZ(x, y, 0);
			cooldown = Integer.MAX_VALUE;
			getScene().getBattleLayer().add(this);
			spawnDrops();
		}
	}

	public final void onUpdate(TickEvent e)
	{
		Object unused = null;
		if (GameCanvas.hashMismatch14())
		{
			return;
		}
		super.onUpdate(e);
		// A dead unit whose cooldown has run out leaves the field.
		if (tickCooldown())
		{
			detach();
			return;
		}
		if (enabled)
		{
			// Decisions are throttled: bosses re-decide every 32 ticks, others every
			// 32..64.
			if (nextActionTime < TickEvent.getCount())
			{
				if (wakeTime == 0)
				{
					wakeTime = (TickEvent.getCount() + 32 + com.dalsalix.app.MathUtil.random(32));
				}
				setPosition(getX(), getY());
				nextActionTime = (boss ? 
					TickEvent.getCount() + 32 :
					TickEvent.getCount() + com.dalsalix.app.MathUtil.randomRange(32, 64));
				// Only states 0 and 1 make decisions. In other states the throttle window still
				// advances and nothing else happens.
				switch (getState())
				{
				case 0:
				case 1:
					if (wakeTime < TickEvent.getCount())
					{
						int i = getScene().getHero().getX();
						int j = getScene().getHero().getY();
						int k = Math.abs(i - getX());
						int l = Math.abs(j - getY());
						// Example for kind 3, variant 0: a hero 70 px away across and 10 px away
						// vertically is in range, since 70 ≤ 80 and 10 ≤ 16.
						boolean flag =
							(k <= attackRanges[(getKind() - 3)][variant]) && 
							(l <= 16);
						// With aggression 0, a normal unit cancels the attack when random(100)
						// exceeds 40, and a boss when it exceeds 60.
						int i1 = chanceTable[(boss ? 1 : 0)][aggression];
						if (com.dalsalix.app.MathUtil.random(100) > i1)
						{
							flag = false;
						}
						if (flag)
						{
							setSpeed(0);
							changeState(0);
							// Faces the hero: direction 1 when the hero is to the left.
							if (getX() > i)
							{
								setDirection(1);
							}
							else
							{
								setDirection(0);
							}
							startAttack();
							// Pushes wakeTime out by the kind's cooldown, 128 ticks for kind 3,
							// plus random(16). Until then the unit only wanders or stops.
							wakeTime =
								(TickEvent.getCount() + 
									cooldownTimes[(getKind() - 3)][variant] + 
									com.dalsalix.app.MathUtil.random(16));
						}
						else
						{
							// Approach chance. A monster at aggression 2 gives 25 + 6 = 31, and a boss
							// gives 100 or more.
							int j1 =
								(boss ? 100 : 25) + aggression * 3;
							if (com.dalsalix.app.MathUtil.random(100) < j1)
							{
								// Target x lies within ± the kind's cooldownTimes value of the
								// hero, and target y within ±8.
								moveTo(i + com.dalsalix.app.MathUtil.randomRange(-cooldownTimes[(getKind() - 3)][variant], cooldownTimes[(getKind() - 3)][variant]), 
									j + com.dalsalix.app.MathUtil.randomRange(-8, 8));
								setSpeed(walkSpeeds[(getKind() - 3)]);
							}
							else
							{
								// Wanders to a random point within ±128 x and ±32 y of its current
								// spot.
								moveTo(com.dalsalix.app.MathUtil.randomRange(getX() - 128, getX() + 128), 
									com.dalsalix.app.MathUtil.randomRange(getY() - 32, getY() + 32));
								setSpeed(walkSpeeds[(getKind() - 3)]);
							}
						}
					}
					else
					{
						int n = com.dalsalix.app.MathUtil.random(100);
						// Before wakeTime passes, a boss wanders on 95 of 100 rolls and a normal
						// unit on 50. Otherwise it stops.
						if (n < (boss ? 95 : 50))
						{
							moveTo(com.dalsalix.app.MathUtil.randomRange(getX() - 128, getX() + 128), 
								com.dalsalix.app.MathUtil.randomRange(getY() - 32, getY() + 32));
							setSpeed(walkSpeeds[(getKind() - 3)]);
						}
						else
						{
							stop();
						}
					}
					break;
				}
			}
		}
	}

	public final boolean attack(BaseUnit e, Hitbox box, long baseDamage,
		int knockbackX, int knockbackY, int knockbackZ, int stunTime)
	{
		if (boss)
		{
			// The shift floors the value, so 7 becomes 3 and -7 becomes -4.
			knockbackX >>= 1;
			knockbackY >>= 1;
			knockbackZ = 0;
		}
		return super.attack(e, box, baseDamage, knockbackX, knockbackY, 
			knockbackZ, stunTime);
	}

	public final void reset()
	{
		super.reset();
		// Beyond the base reset, also signals the scene's hit indicator.
		getScene().getHitIndicator().onHit();
	}

	public final void applyDamage(BaseUnit e, boolean extremePress, long baseDamage, 
		int knockbackX, int knockbackY, int knockbackZ)
	{
		// Bonuses apply in order: category scaling through MathUtil.scale with 100 + bonus against
		// 100, then the flat bonusAttack. bonusHp then heals the attacker e from the adjusted
		// damage against 1000, capped at e's max HP.
		long l2 = baseDamage;
		if (getCategory() == 1)
		{
			if (CharacterStats.bonusCritical > 0)
			{
				l2 = com.dalsalix.app.MathUtil.scale(100 + CharacterStats.bonusCritical, 100L, baseDamage);
			}
		}
		else if ((getCategory() == 2) && 
			(CharacterStats.bonusDefense > 0))
		{
			l2 = com.dalsalix.app.MathUtil.scale(100 + CharacterStats.bonusDefense, 100L, baseDamage);
		}
		if (CharacterStats.bonusAttack > 0)
		{
			l2 += CharacterStats.bonusAttack;
		}
		if (CharacterStats.bonusHp > 0)
		{
			long l1 =
				com.dalsalix.app.MathUtil.scale(CharacterStats.bonusHp, 1000L, l2);
			e.setHp(Math.min(e.getMaxHp(), e.getHp() + l1));
		}
		super.applyDamage(e, extremePress, l2, knockbackX, knockbackY, 
			knockbackZ);
		getScene().getMonsterBar().setTarget(this);
		// Records the largest hit in thousands, taken from baseDamage before bonuses. Integer
		// division turns 2500 into 2.
		int k =
			(int) (baseDamage / 1000L);
		SaveData.stats[CharacterStats.playerIndex][1] = Math.max(SaveData.stats[CharacterStats.playerIndex][1], k);
	}

	public void onDeath()
	{
		super.onDeath();
		// The kill count rises before the scene is told which enemy died.
		getScene().incrementKillCount();
		getScene().onEnemyKilled(this);
	}

	/**
	 * Bosses can be hit for as long as they have HP.
	 */
	public final boolean isHittable()
	{
		if (boss)
		{
			if (getHp() > 0L)
			{
				return true;
			}
			return false;
		}
		return super.isHittable();
	}

	public final void afterHit(long prevHp)
	{
		super.afterHit(prevHp);
		// Bosses skip the normal death path. They are lifted to z 8000 or more, made
		// non-solid, reported as killed, then reset.
		if ((boss) && (prevHp <= 0L))
		{
			setSpeed(0);
			changeState(8);
			setVelocityZ(4000);
			setSolid(false);
			setInterruptible(true);
			setPositionWithZ(getX(), getY(), Math.max(getZ(), 8000));
			getScene().onBossDefeated(this);
			reset();
		}
	}

	public final void detach()
	{
		// Needs a parent, because getParent() is dereferenced. onUpdate calls it once the death
		// cooldown runs out.
		getParent().remove(this);
	}

	/**
	 * Bosses keep their cooldown, so tickCooldown never fires for them.
	 */
	public final void randomizeCooldown()
	{
		if (!boss)
		{
			// A normal unit stays on the field 160 to 200 ticks after death before detaching.
			cooldown = com.dalsalix.app.MathUtil.randomRange(160, 200);
		}
	}
}
