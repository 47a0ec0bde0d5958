/*
 * MediumButton is an enemy whose attack frame passes a 48-px-wide hit area in front of it to the
 * hero's attack.
 */
package unnamed;

public final class MediumButton extends Enemy {

	public MediumButton(BattleScene battle, TileMap map, int x, int y,
			int level, int type) {
		super(battle, map, x, y, level, type);
	}

	public final Hitbox getHitArea() {
		// With x 100, facing 1 puts the left edge at 52, and the other facing puts it at 100.
		return new Hitbox(getX() - 24
				+ (getFacing() == 1 ? -24 : 24), getY() - 6,
				getZ(), 48, 12, 64000);
	}

	public final void setCol(int param) {
		super.setCol(param);
		switch (getState()) {
		case 4:
			if (param == 2) {
				getScene().getHero().attack(this, getHitArea(),
						getAttack(), 4, 4, 0, 0);
			}
			break;
		}
	}
}
