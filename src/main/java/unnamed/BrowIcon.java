/*
 * Moves an icon sprite one pixel per tick, four ticks down then four up, so it bobs in place.
 */
package unnamed;

public final class BrowIcon extends ImageSprite
{
	private int frame;

	public BrowIcon(TownScene townScene, int x, int y)
	{
		super("/icon_brow.png", x, y, 0, 0, 15, 23);
	}

	protected final void updateSelf(TickEvent e)
	{
		frame += 1;
		if (frame % 8 >= 4)
		{
			setPosition(getX(), getY() + 1);
		}
		else
		{
			setPosition(getX(), getY() - 1);
		}
	}
}
