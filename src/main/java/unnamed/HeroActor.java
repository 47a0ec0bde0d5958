package unnamed;

/**
 * A hero on the hero select screen: the hero's sprite, played by MapCursor. The sprite's frame
 * offset picks the rows of the worn weapon, and the pose is the row.
 */
public final class HeroActor extends MapCursor {

	public HeroActor(CampScene owner, TileMap map, int x, int y, int z, int width, int height, int depth) {
		super(map, x, y, z, width, height, depth);
	}

	public final TileMap getAnimation() {
		return getMap();
	}

	/**
	 * 0 stands, 1 walks.
	 */
	public final void setPose(int pose) {
		setRow(pose);
	}
}
