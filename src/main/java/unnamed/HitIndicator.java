/*
 * HitIndicator counts consecutive hits and shows the combo number with hit, blood and flash
 * overlays. onHit extends a 32-tick window, and updateSelf counts that window down.
 */
package unnamed;

import com.dalsalix.app.Resources;

public final class HitIndicator extends GameLayer {

	private NumberDisplay hitNumber;
	private ImageSprite hitSprite;
	private ImageSprite bloodSprite;
	private ImageSprite flashSprite;
	private int hitCount;
	private int hitTimer;
	private boolean pulsing;
	private int flashTimer;

	public HitIndicator(BattleScene game, int x, int y, int width, int height) {
		// The y, width and height arguments are ignored here, and fixed values are passed instead.
		super(game, x, 32, 48, 32);
		this.hitNumber = new NumberDisplay(0L,
				Resources.loadImage("/number_hit.png"), 0, 0, 17, 22);
		this.hitNumber.setFlags(8);
		hitSprite = new ImageSprite("/message_hit.png", 0, 0);
		hitSprite.setValue(24);
		bloodSprite = new ImageSprite("/message_blood.png", 0, 0);
		bloodSprite.setValue(24);
		flashSprite = new ImageSprite("/message_flash.png", 0, 0);
		flashSprite.setValue(24);
	}

	protected final void paintSelf(ScreenPainter graphics, int x, int y,
			int width, int height) {
		if (this.hitTimer > 0 && this.hitCount > 0) {
			// On the first paint after a hit the number is drawn 2 px higher, and then pulsing is
			// cleared.
			int yOffset = this.pulsing ? 2 : 0;
			bloodSprite.onRender(graphics, x + width, y - 20, 200, 200);
			if (flashTimer > 0)
				flashSprite.onRender(graphics, x + width, y - 8, 200, 200);
			hitSprite.onRender(graphics, x + width, y, 200, 200);
			this.hitNumber.onRender(graphics, x + width - 26, y - yOffset, 200,
					200);
		}
		if (this.pulsing)
			this.pulsing = false;
	}

	protected final void updateSelf(TickEvent node) {
		if (this.hitTimer > 0) {
			this.hitTimer--;
		}
		flashTimer = Math.max(0, flashTimer - 1);
	}

	public final void onHit() {
		// If the window has expired, the combo restarts at 1. Only increments update the saved
		// best in stats slot 2. For example, hits 10 ticks apart count 1, 2, 3, but a gap over 32
		// ticks resets to 1.
		if (this.hitTimer <= 0) {
			this.hitCount = 1;
		} else {
			this.hitCount++;
			int count = this.hitCount;
			SaveData.stats[CharacterStats.playerIndex][2] = Math
					.max(SaveData.stats[CharacterStats.playerIndex][2], count);
		}
		this.getGame().setBestCombo(Math.max(getGame().getBestCombo(), hitCount));
		this.hitNumber.setValue((long) this.hitCount);
		this.hitTimer = 32;
		this.pulsing = true;
		// The flash overlay stays for 3 ticks after each hit.
		flashTimer = 3;
	}
}
