package unnamed;

/**
 * The way out of a cleared room: a blinking arrow at the right edge of the battle field (x is
 * the field width less 24; y -1 keeps it behind the units, and it spans the field's height).
 * Once the living hero walks up to it, kind 0 (next room) and any exit of a quick battle open the
 * room menu through openCommandMenu; kinds 1 and 2 (the stage is won) return to the world map.
 * It fires once per arrival, and again only after the hero has stepped back off it.
 */
public final class ExitMarker extends ImageSprite {

	private Hero hero;

	private int kind;

	private boolean reached;

	private int animFrame;

	public ExitMarker(Hero hero, int x, int y, int kind) {
		// The same right arrow as the HUD's, 30 x 11 at source x 30.
		super("/ui_big_arrow.png", x, y, 30, 0, 30, 11);
		this.hero = hero;
		this.kind = kind;
	}

	protected final void updateSelf(TickEvent event) {
		// Row 0 for 4 ticks, then row 11 for 4.
		animFrame = (animFrame + 1) % 8;
		setSourceOrigin(30, animFrame < 4 ? 0 : 11);
		if (hero.getX() < getX() || hero.getHp() <= 0L) {
			reached = false;
			return;
		}
		if (reached) {
			return;
		}
		reached = true;
		if (kind == 0 || hero.getScene().isSpecialBattle()) {
			hero.getScene().openCommandMenu();
		} else {
			com.dalsalix.app.GameCanvas.getInstance().changeScene(new WorldMapScene(), true);
		}
	}
}
