/*
 * A short-lived effect owned by a unit that plays frame columns each update, moves or deals damage
 * on particular columns, and removes itself from its parent when its last column ends. Mode 0
 * drops and hits for a quarter of the owner's attack at column 11; mode 1 hits a larger area for
 * full attack at column 18. The skip counters delay updating and drawing independently.
 */
package unnamed;

/**
 * 由单位生成的动作效果，按帧推进位移、伤害判定和移除。
 */
public final class EffectSprite extends OwnedEffect {

	/** 效果模式：0 或 1 */
	private int mode;
	/** 方向，1 为左向，其它值为右向 */
	private int variant;
	/** 效果开始前仍要跳过的更新和绘制次数 */
	private int skipUpdates;
	private int skipDraws;

	/**
	 * 创建一个指定所有者和碰撞箱的效果动作。
	 */
	public EffectSprite(BaseUnit owner, int x, int y, int z, int mode, int variant) {
		super(owner, 35, new Hitbox(x, y, z, 1, 1, 1));
		setRow(mode);
		this.mode = mode;
		setRow(this.mode);
		this.variant = variant;
		setFlip((this.variant == 1) ? 0 : 2);
	}

	public final void setSkipUpdates(int count) {
		this.skipUpdates = count;
	}

	public final void setSkipDraws(int count) {
		this.skipDraws = count;
	}

	public final void onRender(ScreenPainter painter, int x, int y, int width, int height) {
		if (this.skipDraws > 0) {
			this.skipDraws--;
			return;
		}
		super.onRender(painter, x, y, width, height);
	}

	/**
	 * 根据效果帧推进位移、伤害判定和移除。
	 */
	protected final void updateSelf(TickEvent timer) {
		if (this.skipUpdates > 0) {
			this.skipUpdates--;
			return;
		}
		int z;
		switch (this.mode) {
		case 0:
			if (getCol() < 8) {
				advance(false);
			} else if (getCol() == 8) {
				// 第 8 帧时向前移动并下降，落地后进入第 9 帧
				if (getZ() > 0) {
					// Each update at column 8 moves 16 along the facing and lowers z by 16000:
					// from z=40000 it goes 24000, 8000, 0, and the next update switches to column
					// 9.
					z = Math.max(0, getZ() - 16000);
					setPositionWithZ(getX() + ((this.variant == 1) ? -16 : 16), getY(), z);
				} else {
					setCol(9);
				}
			} else if (getCol() == 9) {
				advance(false);
			} else {
				advance(false);
				if (getCol() == 11) {
					Hitbox atk = new Hitbox(getX() - 10, getY() - 6, 0, 20, 12, 2400);
					getScene().getHero().attack(getUnit(), atk, getUnit().getAttack() / 4L, 4, 0, 0, 0);
				} else if (isFrameEnd() && isLastColumn()) {
					// Removing itself during update relies on the parent iterating a copy, as
					// Container.updateChildren does.
					getParent().remove(this);
				}
			}
			break;
		case 1:
			advance(false);
			if (isLastColumn() && isFrameEnd()) {
				getParent().remove(this);
			}
			if (getCol() == 18) {
				Hitbox atk = new Hitbox(getX() - 32, getY() - 16, 0, 64, 32, 12800);
				getScene().getHero().attack(getUnit(), atk, getUnit().getAttack(), 4, 0, 16000, 0);
			}
			break;
		}
		return;
	}
	
}
