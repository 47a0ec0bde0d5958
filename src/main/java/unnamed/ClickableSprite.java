/*
 * ClickableSprite plays owned effect 29 once at the given point, then removes itself from its
 * parent.
 */
package unnamed;

public final class ClickableSprite extends OwnedEffect {

	public ClickableSprite(BaseUnit owner, int x, int y, int depth) {
		super(owner, 29, new Hitbox(x, y, 0, 1, 1, 1));
	}

	protected final void updateSelf(TickEvent node) {
		advance(false);
		if (isFrameEnd()) {
			// Removal needs both the end of a frame and the last column.
			if (isLastColumn())
				this.getParent().remove(this);
		}
	}

}
