package unnamed;

import java.io.DataInputStream;
import com.dalsalix.app.Resources;

/**
 * A map containing the level layout.
 *
 */
public final class LevelMap extends Container {
	private int cols, rows;
	private boolean active;
	private TiledImageSprite[] cells;
	
	/**
	 * Reads the data from a level file and builds the cells of the map from it.
	 * 
	 * @param levelIndex the level to load
	 * @param landmark the value passed on to each cell
	 */
	public LevelMap(int levelIndex, int landmark, int ox, int oy, int pw, int ph) {
		super(ox, oy, pw, ph);
		
		try {
			active = true;
			
			// The resource name is "/b" followed by the index, e.g. level 3 reads "/b3".
			DataInputStream file = new DataInputStream(Resources.openResource(
					"/b".getClass(),
					"/b" + levelIndex));
			
			// Header order: one int skipped, then cols and rows, each followed by a skipped byte.
			file.readInt();
			
			cols = file.readUnsignedByte();
			file.readUnsignedByte();
			rows = file.readUnsignedByte();
			file.readUnsignedByte();
			
			// The count is one unsigned byte, so a level holds at most 255 cells.
			int numCells = file.readUnsignedByte();
			
			cells = new TiledImageSprite[numCells];
			for (int i = 0; i < cells.length; i++) {
				// Every cell reads its own data from the same stream, so cells must be built in
				// file order.
				cells[i] = new TiledImageSprite(this, file,
						landmark,
						pw, ph);
				add(cells[i]);
			}
			
			file.close();
		}
		catch (Exception ex) {
			// Failures are only printed; cells built so far stay added, and cells is still null if
			// the failure came before allocation.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Loads a level with landmark 0.
	 */
	public LevelMap(int levelIndex, int ox, int oy, int pw, int ph) {
		this(levelIndex, 0, ox, oy, pw, ph);
	}
	
	public final boolean isActive() { return active; }
	public final void setActive(boolean active) { this.active = active; }
	
	public final TiledImageSprite getCell(int index) {
		return cells[index];
	}
	public final int getCellCount() {
		// The count comes from the header's grid size, not from cells.length.
		return rows * cols;
	}
}
