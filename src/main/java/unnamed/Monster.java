/*
 * An enemy whose attack choice and per-frame hooks are overridden. startAttack hands half the
 * rolls to the parent class and otherwise starts action 5; setCol reacts to frame changes in
 * actions 4 and 5 by spawning effects or hitting the hero with getBounds. Both actions disable
 * interruption at frame 0 until a later frame re-enables it.
 */
package unnamed;

/**
 * 怪物实现：动作 4 和 5 中按帧生成效果并造成伤害。
 */
public final class Monster extends Enemy {

	/**
	 * 创建怪物实体。
	 */
	public Monster(BattleScene scene, TileMap tileMap, int type, int orientation, int zOrder, int spawnId) {
		super(scene, tileMap, type, orientation, zOrder, spawnId);
		setActive(true);
	}

	/**
	 * 根据面朝方向生成怪物攻击判定区域。
	 */
	public final Hitbox getBounds() {
		// 判定区域随朝向向前偏移 32
		int delta = (getFacing() == 1) ? -32 : 32;
		// With x=100 the box covers 36 to 100 when facing 1 and 100 to 164 otherwise; a new box is
		// built on each call.
		return new Hitbox(getX() - 32 + delta, getY() - 8, getZ(), 64, 16, 64000);
	}

	/**
	 * 选择怪物的下一个动作。
	 */
	public final void startAttack() {
		int px = getScene().getHero().getX();
		Math.abs(getX() - px);
		// 一半概率使用默认行为，否则进入动作 5
		int roll = com.dalsalix.app.MathUtil.random(100);
		if (roll < 50) {
			super.startAttack();
			return;
		} else {
			changeState(5);
			return;
		}
	}

	/**
	 * 按当前动作和帧编号生成效果或造成伤害。
	 */
	public final void setCol(int targetState) {
		super.setCol(targetState);
		switch (getAction()) {
		case 4:
			switch (targetState) {
			case 0:
				setSpeed(0);
				setTimer(0);
				setInterruptible(false);
				break;
			case 7:
				add(new ClickableSprite(this, (getFacing() == 1) ? -22 : 22, -50, 0));
				break;
			case 8:
				add(new ActionButton(this, 0, 0, 0, 0, getFacing()));
				break;
			case 9:
			case 12:
				// Frames 9 and 12 each hit for a quarter of attack and frame 15 for half with
				// extra parameters, all through the same box.
				getScene().getHero().attack(this, getBounds(), getAttack() >> 2, 8, 0, 0, 0);
				break;
			case 15:
				getScene().getHero().attack(this, getBounds(), getAttack() >> 1, 8, 12, 4000, 0);
				break;
			case 18:
				setInterruptible(true);
				break;
			}
			break;
		case 5:
			switch (targetState) {
			case 0:
				setSpeed(0);
				setTimer(0);
				setInterruptible(false);
				break;
			case 10:
			case 11:
			case 12:
			case 13:
				// Each of frames 10 to 13 adds one effect at the hero's position at that moment,
				// into the monster's parent rather than the monster, so the four effects mark
				// where the hero was on each frame.
				int tox = getScene().getHero().getX();
				int toy = getScene().getHero().getY();
				ActionButton eff = new ActionButton(this, tox, toy, 0, 1, getFacing());
				getParent().add(eff);
				break;
			case 14:
				setInterruptible(true);
				break;
			}
			break;
		}
		return;
	}

	/**
	 * 动作 5 时使用 updateAnimation，其它动作交给父类。
	 */
	protected final void updateState(TickEvent timer) {
		switch (getAction()) {
		case 5:
			// Action 5 moves through updateAnimation instead of the parent's state logic.
			updateAnimation(timer);
			break;
		default:
			super.updateState(timer);
			break;
		}
		return;
	}
	
}
