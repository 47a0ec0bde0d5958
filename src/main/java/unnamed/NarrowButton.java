/*
 * NarrowButton is an enemy with two behaviors on frame message 1 in state 4. Variants 0 and 1
 * strike with a 32-px hit area, and higher variants fire an Arrow.
 */
package unnamed;

public final class NarrowButton extends Enemy {

	public NarrowButton(BattleScene battle, TileMap map, int x, int y,
			int level, int type) {
		super(battle, map, x, y, level, type);
	}

	public final Hitbox getHitArea() {
		return new Hitbox(getX() - 16
				+ (getFacing() == 1 ? -16 : 16), getY() - 6,
				getZ(), 32, 12, 64000);
	}

	public final void setCol(int param) {
		super.setCol(param);
		switch (getState()) {
		case 4:
			// For the low variants the break ends the case, so no arrow is spawned.
			if (getVariant() <= 1) {
				if (param == 1)
					getScene().getHero().attack(this, getHitArea(),
							getAttack(), 4, 4, 0, 0);
				break;
			}
			if (param == 1) {
				// The arrow starts 24 px ahead in the facing direction at z + 32000.
				int x = getX()
						+ (getFacing() == 1 ? -24 : 24);
				int y = getY();
				int z = getZ() + 32000;
				Arrow arrow = new Arrow(this, 1, getFacing(), x, y, z);
				getParent().add(arrow);
			}
			break;
		}
	}
}
