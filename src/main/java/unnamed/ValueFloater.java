/*
 * ValueFloater shows a labeled number that rises and then removes itself.
 */
package unnamed;

import com.dalsalix.app.Resources;

public final class ValueFloater extends Container {

	private ImageSprite messageSprite;
	private NumberDisplay valueSprite;
	private int lifetime;

	public ValueFloater(int value, int type, int x, int y) {
		super(x, y, 10000, 10000);
		// The type chooses a 10-px-high strip of the message image; for example, type 2 starts at
		// y 20.
		messageSprite = new ImageSprite("/message_eg.png", 0, 0, 0, type * 10,
				31, 10);
		valueSprite = new NumberDisplay(value, Resources.loadImage("/number_value.png"), 0, 0, 7,
				11);
		valueSprite.setFlags(24);
		lifetime = 20;
	}

	public final void paintSelf(ScreenPainter graphics, int x, int y, int width,
			int height) {
		messageSprite.render(graphics, x + 1, y, width, height);
		valueSprite.render(graphics, x - 1, y, width, height);
	}

	public final void updateSelf(TickEvent node) {
		// Over 20 ticks it rises 2 px per tick, 40 px in all, and it is removed on the next tick.
		if (lifetime > 0) {
			lifetime--;
			this.setPosition(getX(), getY() - 2);
		} else {
			getParent().remove(this);
		}
	}
}
