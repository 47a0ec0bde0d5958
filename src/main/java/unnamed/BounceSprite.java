/*
 * An image that bobs one pixel per paint and is drawn only while the current player's save entries
 * allow it.
 */
package unnamed;

public final class BounceSprite extends ImageSprite
{
	private int frame;
	public BounceSprite(WorldMapScene worldmapscene, String s, int i, int j){
		super(s, i, j, 0, 0, 16, 16);
	}
	protected final void paintSelf(ScreenPainter g, int i, int j, int k, int l){
		if(SaveData.choices[CharacterStats.playerIndex][5] < 3){
			frame++;
			// Four paints move it up, then four move it down, so the net shift is zero.
			if(frame % 8 >= 4)setPosition(getX(), getY() + 1);
			else setPosition(getX(), getY() - 1);
			if(SaveData.buffs[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] > 0)super.paintSelf(g, i, j, k, l);
		}
	}
}
