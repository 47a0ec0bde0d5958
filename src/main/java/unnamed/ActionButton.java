package unnamed;

/**
 * Monster's (kind 13) effects (sprite 22). Type 0 is the charge carried by the monster. Type 1
 * is a strike at the place given: on its column 3 it hits the hero there for half the owner's
 * attack. Both play once and leave.
 */
public final class ActionButton extends OwnedEffect
{
	private int type;

	public ActionButton(BaseUnit owner, int x, int y, int z, int type, int direction)
	{
		super(owner, 22, new Hitbox(x, y, z, 32, 16, 48000));
		this.type = type;
		setRow(type);
		setFlip(direction == 1 ? 0 : 2);
	}

	public final void setCol(int col)
	{
		super.setCol(col);
		if ((this.type == 1) && (col == 3))
		{
			Hitbox area = new Hitbox(getX() - 16, getY() - 8, getZ(), 32, 16, 48000);
			getScene().getHero().attack(getUnit(), area, getUnit().getAttack() >> 1, 4, 8, 8000, 1);
		}
	}
}
