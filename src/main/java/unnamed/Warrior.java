/*
 * Hero subtype whose combo and three skills are driven by state numbers. onConfirm chains combo
 * states 4 → 5 → 6 → 7 while input is queued, and setCol deals each combo hit on a set column
 * through createHitBox. updateState sends states 5–10 to updateAnimation, which slides the hero
 * along its facing each tick and deals the repeated hits of state 10. Mana starts at 0, grows when
 * the hero takes damage and when hits land in states 4–7, and castSkill spends it. Skill 2 adds a
 * particle effect and starts a 360-tick attack boost that updateState counts down.
 */
package unnamed;

import com.dalsalix.app.MathUtil;

public final class Warrior extends Hero {

	private int pendingTicks;
	private ParticleEffect effect;

	public Warrior(BattleScene scene, TileMap sprite, int index, int x, int y) {
		super(scene, sprite, index, x, y);
		setMana(0L);
		effect = new ParticleEffect(this);
	}

	public final long getAttack() {
		// pendingTicks above 1 means the skill 2 boost is active: at skill level 3 attack is
		// scaled by 130/100, so 1000 becomes 1300.
		if (pendingTicks <= 1) {
			return super.getAttack();
		}
		return MathUtil.scale(100 + SaveData.skills[0][2] * 10, 100L, super.getAttack());
	}

	public final void applyDamage(BaseUnit baseunit, boolean flag, long amount, int x, int y, int z) {
		super.applyDamage(baseunit, flag, amount, x, y, z);
		// Each hit adds 5000 mana, capped at getMaxMp, which serves as the mana ceiling.
		setMana(Math.min(getMaxMp(), getMana() + 5000L));
	}

	public final void onHitLanded() {
		if (getCurrentState() >= 4 && getCurrentState() <= 7) {
			// The gain is 2000 * (bonus + 100 + skill 4 level * 20) / 100; with bonus 0 and level
			// 2 that is 2000 * 140 / 100 = 2800.
			int gain = MathUtil.scale(CharacterStats.bonusElemental + 100 + SaveData.skills[0][4] * 20, 100, 2000);
			setMana(Math.min(getMaxMp(), getMana() + gain));
		}
	}

	public final void setWeaponLook(int type) {
		// Weapon types choose one of three sprite row offsets (0, 11 or 22); any other type leaves
		// the map's offset unchanged.
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 82:
			getMap().setRowOffset(0);
			break;

		case 4:
		case 5:
		case 6:
		case 83:
			getMap().setRowOffset(11);
			break;

		case 7:
		case 8:
		case 9:
		case 84:
			getMap().setRowOffset(22);
			break;
		}
	}

	protected final void updateState(TickEvent event) {
		// The counter runs down to 1. On that tick the effect is removed and the counter set to 0,
		// so 0 means no boost.
		if (pendingTicks > 1) {
			pendingTicks--;
		}
		if (pendingTicks == 1) {
			remove(effect);
			pendingTicks = 0;
		}
		switch (getCurrentState()) {
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			updateAnimation(event);
			break;

		default:
			super.updateState(event);
			break;
		}
	}

	protected final void updateAnimation(TickEvent event) {
		super.updateAnimation(event);
		// The hero moves by the move step each tick: facing 0 adds it to x, and any other facing
		// subtracts it.
		setPosition(getX() + (getFacing() != 0 ? -getMoveStep() : getMoveStep()), getY());
		switch (getCurrentState()) {
		case 7:
			// The isFrameChanged check plays the sound once as the column is reached, not on every
			// tick spent on it.
			if (getCol() == 3 && isFrameChanged()) {
				com.dalsalix.app.GameCanvas.getInstance().playEffect(3);
			}
			break;

		case 8:
			if (getCol() == 1 && isFrameChanged()) {
				com.dalsalix.app.GameCanvas.getInstance().playEffect(6);
			}
			break;

		case 10:
			// While on column 1, frames where frame % 3 == 1 hit each hittable enemy for (50 +
			// skill 0 level * 10)% of attack, so level 2 deals 70%.
			if (getCol() == 1 && getFrame() % 3 == 1) {
				Enemy enemies[] = getScene().getEnemies();
				for (int i = 0; i < enemies.length; i++) {
					// Only enemies whose isHittable() is true take damage.
					if (enemies[i].isHittable()) {
						enemies[i].attack(this, createHitBox(), MathUtil.scale(50 + SaveData.skills[0][0] * 10, 100L, getAttack()), 2, 8, 0, CharacterStats.attackType);
					}
				}

			}
			break;
		}
	}

	public final Hitbox createHitBox() {
		// The box is 88 wide and centred 40 pixels from the hero: at x - 40 for facing 1 and at x
		// + 40 otherwise.
		return new Hitbox(getX() - 44 + (getFacing() != 1 ? 40 : -40), getY() - 6, getZ(), 88, 12, 64000);
	}

	public final void setCol(int frame) {
		super.setCol(frame);
		switch (getCurrentState()) {
		// Each combo state strikes once on its column, after setting speed 4 and resetting the
		// timer. State 6 hits on column 2 with an extra 8000 argument, and state 7 hits on column
		// 3 at 120% attack.
		case 4:
			if (frame == 1) {
				setSpeed(4);
				setTimer(0);
				Enemy enemies[] = getScene().getEnemies();
				for (int j = 0; j < enemies.length; j++) {
					if (enemies[j].isHittable()) {
						enemies[j].attack(this, createHitBox(), (int) getAttack(), 8, 4, 0, CharacterStats.attackType);
					}
				}

			}
			break;

		case 5:
			if (frame == 1) {
				setSpeed(4);
				setTimer(0);
				Enemy enemies[] = getScene().getEnemies();
				for (int j = 0; j < enemies.length; j++) {
					if (enemies[j].isHittable()) {
						enemies[j].attack(this, createHitBox(), (int) getAttack(), 8, 8, 0, CharacterStats.attackType);
					}
				}

			}
			break;

		case 6:
			if (frame == 2) {
				setSpeed(4);
				setTimer(0);
				Enemy enemies[] = getScene().getEnemies();
				for (int j = 0; j < enemies.length; j++) {
					if (enemies[j].isHittable()) {
						enemies[j].attack(this, createHitBox(), (int) getAttack(), 8, 2, 8000, CharacterStats.attackType);
					}
				}

			}
			break;

		case 7:
			if (frame == 3) {
				setSpeed(4);
				setTimer(0);
				Enemy enemies[] = getScene().getEnemies();
				for (int j = 0; j < enemies.length; j++) {
					if (enemies[j].isHittable()) {
						enemies[j].attack(this, createHitBox(), (int) MathUtil.scale(120L, 100L, getAttack()), 8, 8, 0, CharacterStats.attackType);
					}
				}

			}
			break;

		case 8:
			if (frame == 1) {
				// Skill 1 (state 8) adds an expiring effect at the hero's position to the parent
				// on column 1.
				getParent().add(new ExpiringEffect(this, getX(), getY()));
			}
			break;

		case 10:
			if (frame == 1) {
				// Skill 0 (state 10) sets speed 12 on its first column, before the repeated hits
				// begin.
				setSpeed(12);
				setTimer(0);
			}
			break;
		}
	}

	public final void onConfirm() {
		switch (getCurrentState()) {
		case 4:
			// In combo states the chain advances only with queued input; otherwise confirm does
			// nothing.
			if (hasQueuedInput()) {
				changeState(5);
			}
			break;

		case 5:
			if (hasQueuedInput()) {
				changeState(6);
			}
			break;

		case 6:
			if (hasQueuedInput()) {
				changeState(7);
			}
			break;

		default:
			// Outside the combo, the timer is reset before the base class handles confirm.
			setTimer(0);
			super.onConfirm();
			break;
		}
	}

	public final void castSkill(int skill) {
		// Mana is checked before anything else. A skill spends it only when its level is above 0
		// and the state is 0, 1 or 4–7.
		if (getMana() < SkillIcon.costTable[CharacterStats.playerIndex][skill]) {
			return;
		}
		switch (skill) {
		case 0:
			switch (getCurrentState()) {
			case 0:
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
				if (SaveData.skills[0][0] > 0) {
					setMana(getMana() - SkillIcon.costTable[CharacterStats.playerIndex][0]);
					setTimer(0);
					setSpeed(0);
					changeState(10);
				}
				break;
			default:
				break;
			}
			return;

		case 1:
			break;

		case 2:
			switch (getCurrentState()) {
			case 0:
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
				if (SaveData.skills[0][2] > 0) {
					setMana(getMana() - SkillIcon.costTable[CharacterStats.playerIndex][2]);
					setTimer(0);
					setSpeed(0);
					changeState(9);
					effect.emitBurst();
					add(effect);
					// 360 ticks of boost, counted down in updateState, which removes the effect on
					// reaching 1.
					pendingTicks = 360;
				}
				return;
			default:
				return;
			}

		default:
			return;
		}
		// Skill 1.
		switch (getCurrentState()) {
		case 0:
		case 1:
		case 4:
		case 5:
		case 6:
		case 7:
			// Skill 1 moves to state 8 on the same terms as the other skills.
			if (SaveData.skills[0][1] > 0) {
				setMana(getMana() - SkillIcon.costTable[CharacterStats.playerIndex][1]);
				setTimer(0);
				setSpeed(0);
				changeState(8);
				break;
			}
			return;
		default:
			break;
		}
	}
}
