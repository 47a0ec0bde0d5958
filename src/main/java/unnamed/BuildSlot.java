/*
 * BuildSlot picks a 21×19 cell of the build image: the column comes from the type, and the row
 * comes from saved per-player progress. The paint step can also hide slots of level 3 or higher.
 */
package unnamed;

public final class BuildSlot extends ImageSprite {

	private int level;

	public BuildSlot(WorldMapScene context, int type, int target, int col, int row) {
		super("/world_build.png", col, row);
		this.level = type;
		if (type == 1) {
			if (SaveData.choices[CharacterStats.playerIndex][target] <= 0) {
				// The lower row (y 19) is used for type 1 or 2 when the saved choice or flag entry
				// is zero or less. For example, type 2 with its flag unset gives source 21,19.
				setSourceRect((type - 1) * 21, 19, 21, 19);
				return;
			}
		} else if (type == 2) {
			if (SaveData.flags[CharacterStats.playerIndex][target] <= 0) {
				setSourceRect((type - 1) * 21, 19, 21, 19);
				return;
			}
		}
		setSourceRect((type - 1) * 21, 0, 21, 19);
	}

	private void setSourceRect(int x, int y, int width, int height) {
		setSourceRegion(x, y, width, height);
	}

	protected final void paintSelf(ScreenPainter graphics, int x, int y, int width, int height) {
		if (level < 3) {
			super.paintSelf(graphics, x, y, width, height);
			return;
		}
		// Slots of level 3 or above are drawn only once choice 5 is set for the current player.
		if (SaveData.choices[CharacterStats.playerIndex][5] > 0) {
			super.paintSelf(graphics, x, y, width, height);
		}
	}

}
