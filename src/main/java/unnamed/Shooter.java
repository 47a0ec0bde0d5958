/*
 * An enemy whose hitbox sits 24 px ahead of its facing. In state 4 it adds an Arrow from that
 * point, 32000 higher, when the column becomes 5 or 9.
 */
package unnamed;

public final class Shooter extends Enemy {

	public Shooter(BattleScene e, TileMap map, int kind, int variant, int x, int y)
	{
		super(e, map, kind, variant, x, y);
	}

	public final Hitbox getHitBox()
	{
		return new Hitbox(getX() - 16 + (getDirection() == 1 ? -24 : 24), getY() - 6, getZ(), 32, 12, 64000);
	}

	public final void setCol(int i)
	{
		super.setCol(i);
		switch (getState()) {
		case 4:
			if ((i == 5) || (i == 9))
			{
				int j = getX() + (getDirection() == 1 ? -24 : 24);
				int k = getY();
				int l = getZ() + 32000;
				Arrow arrow = new Arrow(this, 1, getDirection(), j, k, l);
				getParent().add(arrow);
			}
			break;
		}
	}
}
