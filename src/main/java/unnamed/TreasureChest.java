/*
 * Enemy subtype with fixed stats: max HP and MP of 1, zero attack, critical, evasion, resist and
 * experience, and a fixed label. It starts with enabled set to false. On death, after the base
 * handling, it reports itself to its scene's onChestOpened.
 */
package unnamed;

public final class TreasureChest extends Enemy {

	public TreasureChest(BattleScene battlescene, TileMap tilemap, int x, int y, int width, int height) {
		super(battlescene, tilemap, x, y, width, height);
		setPositionWithZ(width, height, 128000);
		enabled = false;
	}

	public final long getMaxHp() {
		return 1L;
	}

	public final long getMaxMp() {
		return 1L;
	}

	public final long getAttack() {
		return 0L;
	}

	public final long getCritical() {
		return 0L;
	}

	public final long getEvasion() {
		return 0L;
	}

	public final long getResist() {
		return 0L;
	}

	public final String getLabel() {
		return "\u5b9d\u7bb1";
	}

	public final int getExpReward() {
		return 0;
	}

	public final void onDeath() {
		super.onDeath();
		getScene().onChestOpened(this);
	}
}
