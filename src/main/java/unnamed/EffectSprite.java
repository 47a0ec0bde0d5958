package unnamed;

/**
 * 由单位生成的动作效果，按帧推进位移、伤害判定和移除。
 */
public final class EffectSprite extends OwnedEffect {

	/** 效果模式：0 或 1 */
	private int mode;
	/** 方向，1 为左向，其它值为右向 */
	private int variant;

	/**
	 * 创建一个指定所有者和碰撞箱的效果动作。
	 */
	public EffectSprite(BaseUnit owner, int x, int y, int z, int mode, int variant) {
		super(owner, 35, new Hitbox(x, y, z, 1, 1, 1));
		setAction(mode);
		this.mode = mode;
		setAction(this.mode);
		this.variant = variant;
		// Variant 1 uses transform 0 and moves left in mode 0; any other value uses transform 2
		// and moves right.
		setTransform((this.variant == 1) ? 0 : 2);
	}

	/**
	 * 根据效果帧推进位移、伤害判定和移除。
	 */
	protected final void updateSelf(TickEvent timer) {
		int z;
		switch (this.mode) {
		case 0:
			if (getFrame() < 8) {
				nextFrame(false);
			} else if (getFrame() == 8) {
				// 第 8 帧时向前移动并下降，落地后进入第 9 帧
				if (getZ() > 0) {
					// Each tick moves 16 horizontally and drops 16000 in z, clamped at 0. From z
					// 40000 it lands after 3 ticks, then event 9 fires.
					z = Math.max(0, getZ() - 16000);
					setPositionWithZ(getX() + ((this.variant == 1) ? -16 : 16), getY(), z);
				} else {
					handleEvent(9);
				}
			} else if (getFrame() == 9) {
				nextFrame(false);
			} else {
				nextFrame(false);
				if (getFrame() == 11) {
					// The hit lands only on frame 11, for a quarter of the unit's attack.
					Hitbox atk = new Hitbox(getX() - 10, getY() - 6, 0, 20, 12, 2400);
					getOwner().getPlayer().attack(getUnit(), atk, getUnit().getAttack() / 4L, 4, 0, 0, 0);
				} else if (isAnimationDone() && isLastFrame()) {
					getParent().remove(this);
				}
			}
			break;
		case 1:
			nextFrame(false);
			if (isLastFrame() && isAnimationDone()) {
				getParent().remove(this);
			}
			// Mode 1 deals full attack on frame 18 and removes itself after the last frame
			// finishes.
			if (getFrame() == 18) {
				Hitbox atk = new Hitbox(getX() - 32, getY() - 16, 0, 64, 32, 12800);
				getOwner().getPlayer().attack(getUnit(), atk, getUnit().getAttack(), 4, 0, 16000, 0);
			}
			break;
		}
		return;
	}
	
}
