package unnamed;

/**
 * The hero on the battle field: Warrior (hero 0), Archer (hero 1) or Monk (hero 2).
 * Its numbers come from CharacterStats; MP (mana) is in thousandths like HP, and a skill costs
 * SkillIcon.costTable. The hero subclasses hook the attack key (onConfirm), the skill keys (castSkill)
 * and the weapon look (setWeaponLook).
 */
public abstract class Hero extends BaseUnit
{
	public static Hero instance;
	private long mana;

	public static Hero create(BattleScene scene, TileMap sprite, int index, int x, int y)
	{
		switch (index)
		{
		case 1:
			return new Archer(scene, sprite, index, x, y);
		case 2:
			return new Monk(scene, sprite, index, x, y);
		default:
			return new Warrior(scene, sprite, index, x, y);
		}
	}

	public Hero(BattleScene scene, TileMap sprite, int index, int x, int y)
	{
		super(scene, sprite, index, x, y);
		instance = this;
	}

	public long getMaxHp()
	{
		return CharacterStats.getAttribute(0);
	}

	/** Hero 1's energy is CharacterStats.maxPower, raised by its skill 4. */
	public long getMaxMp()
	{
		if (getKind() == 1)
		{
			return CharacterStats.maxPower * 1000L;
		}
		return CharacterStats.getAttribute(1);
	}

	public long getAttack()
	{
		return CharacterStats.getAttribute(2);
	}

	public long getResist()
	{
		return CharacterStats.getAttribute(3);
	}

	public final long getCritical()
	{
		return getChance(0);
	}

	public final long getEvasion()
	{
		return getChance(1);
	}

	/** The hero's chance in thousandths: 0 a critical hit, 1 evading a hit. */
	public long getChance(int i)
	{
		return CharacterStats.getAttribute(4 + i);
	}

	public final long getMana()
	{
		return mana;
	}

	public final void setMana(long mana)
	{
		this.mana = mana;
	}

	/**
	 * Recalculates the stats and the weapon look (after a level-up or a change of equipment).
	 * With refill the hero gets full HP and stands up again; otherwise HP and MP keep within the
	 * new maximums.
	 */
	public void onActivate(boolean refill)
	{
		CharacterStats.recalculate();
		setLevel(SaveData.levels[getKind()]);
		setWeaponLook(SaveData.inventory[getKind()][0].getId());
		super.onActivate(refill);
		setHp(Math.min(getHp(), getMaxHp()));
		setMana(Math.min(getMana(), getMaxMp()));
	}

	/** Selects the look of the worn weapon, by its item id. */
	public void setWeaponLook(int weaponId)
	{
	}

	/**
	 * The attack key, sent every frame while it is held: from idle or walk the hero attacks
	 * (state 4). Warrior chains its combo through hasQueuedInput.
	 */
	public void onConfirm()
	{
		if (!getScene().canAct())
		{
			return;
		}
		switch (getState())
		{
		case 0:
		case 1:
			stop();
			changeState(4);
			break;
		}
	}

	/** The held attack key counts for the next move once the current one is on its last column. */
	public final boolean hasQueuedInput()
	{
		return isLastColumn();
	}

	/** Casts skill 0, 1 or 2 if it is learned and the MP cover its cost. */
	public abstract void castSkill(int skill);

	/** Each kill's gold rises above the hero. */
	public final void addGold(int gold)
	{
		getScene().getOverlayLayer().add(new ValueFloater(gold, 1, getX(), getY() - 64));
	}

	public final void addExp(int exp)
	{
		getScene().getOverlayLayer().add(new ValueFloater(exp, 0, getX(), getY() - 52));
	}

	/** The hero was hit: the scene counts it. */
	public void reset()
	{
		super.reset();
		getScene().incrementHitCount();
	}

	public final boolean isFrameChanged()
	{
		return getFrame() == 0;
	}

	/**
	 * The hero's death ends the battle: the fail screen opens over it.
	 */
	public void onDeath()
	{
		super.onDeath();
		getScene().showOverlay(new BattleFailScene(getScene()));
	}
}
