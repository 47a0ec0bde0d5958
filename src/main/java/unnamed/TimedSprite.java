/*
 * Effect bound to a unit that ignores its time argument. It advances once per update and removes
 * itself from its parent when the last column's frame ends.
 */
package unnamed;

/**
 * 具有时间效果的角色
 */
public class TimedSprite extends OwnedEffect {

	public TimedSprite(BaseUnit owner, int time, Hitbox effect) {
		super(owner, 20, effect);
	}

	public TimedSprite(BaseUnit owner, int time, int type, int id) {
		super(owner, 24, new Hitbox(type, id, 0, 16, 16, 16000));
	}

	protected void updateSelf(TickEvent args) {
		this.advance(false);
		if (this.isLastColumn() && this.isFrameEnd()) {
			this.getParent().remove(this);
		}
	}
}
