/*
 * WideButton is an enemy whose state-4 frame message 1 passes a 52-px-wide hit area, 26 px toward
 * its facing, to the hero's attack.
 */
package unnamed;

public final class WideButton extends Enemy {

	public WideButton(BattleScene battle, TileMap map, int x, int y,
			int level, int type) {
		super(battle, map, x, y, level, type);
	}

	public final Hitbox getHitArea() {
		return new Hitbox(getX() - 26
				+ (getFacing() == 1 ? -26 : 26), getY() - 6,
				getZ(), 52, 12, 64000);
	}

	public final void setCol(int param) {
		super.setCol(param);
		switch (getState()) {
		case 4:
			if (param == 1) {
				getScene().getHero().attack(this, getHitArea(),
						getAttack(), 4, 4, 0, 0);
			}
			break;
		}
	}
}
