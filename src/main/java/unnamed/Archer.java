/*
 * Archer is a hero whose skills and animation frames drive its attacks. castSkill checks mana
 * against the cost table for the current player index and needs that skill's saved level above
 * zero and a state of 0, 1 or 4; it then takes the mana and switches to state 5, 6 or 7. setCol
 * reacts to frame messages in states 4 to 6 by spawning EnemyWander objects, either into the
 * parent or as children. updateState counts down the cast delay that the third skill sets, and
 * tops up mana on a fixed cycle.
 */
package unnamed;

/**
 * Player unit with three skills, mana regeneration, and animation hooks
 */
public final class Archer extends Hero {

	private CastAction castAction;
	private int regenTimer;
	private int castDelay;

	public Archer(BattleScene scene, TileMap sprite, int index, int x, int y) {
		super(scene, sprite, index, x, y);
		castAction = new CastAction(this);
	}

	/**
	 * Hit ids fall into three groups that pick sprite row offsets 0, 8 or 16; any other id leaves
	 * the current offset as it is.
	 */
	public final void setWeaponLook(int hitId) {
		switch (hitId) {
		case 10:
		case 11:
		case 12:
		case 85:
			getMap().setRowOffset(0);
			break;
		case 13:
		case 14:
		case 15:
		case 86:
			getMap().setRowOffset(8);
			break;
		case 16:
		case 17:
		case 18:
		case 87:
			getMap().setRowOffset(16);
			break;
		default:
			break;
		}
	}

	protected final void updateState(TickEvent node) {
		// castDelay is set to 60 by the third skill. It drops by one each tick, reaches 1 after 59
		// ticks, and on that same tick castAction is removed and the delay is cleared to 0.
		if (castDelay > 1)
			castDelay--;

		if (castDelay == 1) {
			remove(castAction);
			castDelay = 0;
		}

		// When the timer runs out it reloads to 60 and then counts down to 0, so mana is refilled
		// every 61 ticks, capped at getMaxMp.
		if (regenTimer <= 0) {
			regenTimer = 60;
			setMana(Math.min(getMaxMp(),
					getMana() + 20000L));
		} else {
			regenTimer--;
		}

		switch (getState()) {
		default:
			super.updateState(node);
			return;
		// In the skill states 5 to 7, only the animation is advanced, and the base state update is
		// skipped.
		case 5:
		case 6:
		case 7:
			super.updateAnimation(node);
			return;
		}
	}

	public final void setCol(int msgId) {
		super.setCol(msgId);

		switch (getState()) {
		case 4:
			if (msgId == 5) {
				EnemyWander wander = new EnemyWander(this, 0,
						getFacing(), getX()
								+ (getFacing() == 1 ? -18 : 18), getY() + 1,
						getZ() + 41000);
				getParent().add(wander);
			}
			break;
		case 5:
			if (msgId == 5) {
				// This object is added as a child of the Archer and placed 20 px toward the facing
				// side, not into the parent.
				add(new EnemyWander(this, 1, 0, getFacing() == 1 ? -20 : 20,
						-41, 0));
			} else if (msgId == 6) {
				EnemyWander wander = new EnemyWander(this, 3,
						getFacing(), getX()
								+ (getFacing() == 1 ? -18 : 18), getY() + 1,
						getZ() + 41000);
				getParent().add(wander);
				this.setSpeed(0);
				// The speed and timer are set here after the projectile is spawned.
				this.setTimer(-4);
			}
			break;
		case 6:
			if (msgId == 11) {
				add(new EnemyWander(this, 2, 0, 0, -49, 0));
			} else if (msgId == 12) {
				// The count depends on the third skill's saved level; for example, level 3 gives 8
				// objects, all at the Archer's x and y with a fixed z of 49000.
				int i = 5 + SaveData.skills[1][2];
				for (int j = 0; j < i; j++) {
					EnemyWander wander = new EnemyWander(this, 4,
							getFacing(), this.getX(), getY(), 49000);
					getParent().add(wander);
				}
			}
			break;
		}
	}

	protected final void updateAnimation(TickEvent node) {
		super.updateAnimation(node);
	}

	public final void castSkill(int skillIndex) {
		// Mana is checked before the state check, and speed and timer are zeroed even when the
		// current state then refuses the skill.
		if (getMana() < SkillIcon.costTable[CharacterStats.playerIndex][skillIndex])
			return;
		this.setSpeed(0);
		this.setTimer(0);

		switch (skillIndex) {
		case 0:
			switch (getState()) {
			default:
				return;
			case 0:
			case 1:
			case 4:
				if (SaveData.skills[1][0] > 0) {
					setMana(getMana()
							- SkillIcon.costTable[CharacterStats.playerIndex][0]);
					changeState(5);
				}
				return;
			}
		case 1:
			switch (getState()) {
			default:
				return;
			case 0:
			case 1:
			case 4:
				if (SaveData.skills[1][1] > 0) {
					setMana(getMana()
							- SkillIcon.costTable[CharacterStats.playerIndex][1]);
					changeState(6);
				}
				return;
			}
		case 2:
			switch (getState()) {
			default:
				return;
			case 0:
			case 1:
			case 4:
				if (SaveData.skills[1][2] > 0) {
					setMana(getMana()
							- SkillIcon.costTable[CharacterStats.playerIndex][2]);
					changeState(7);
					castDelay = 60;
					// castAction is restarted before it is re-added, and updateState removes it
					// again when castDelay expires.
					castAction.restart();
					add(castAction);
				}
				return;
			}
		default:
			return;
		}

	}

	public final void reset() {
		this.setSpeed(0);
		this.setTimer(0);
		super.reset();
	}

	public final void changeState(int state) {
		super.changeState(state);
		switch (state) {
		case 4:
			// Going back to state 4 while the cast delay is still running replays frame message 5,
			// which in state 4 spawns an EnemyWander into the parent.
			if (castDelay > 0)
				setCol(5);
			break;
		}
	}
}
