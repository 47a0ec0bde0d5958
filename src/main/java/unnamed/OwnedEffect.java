package unnamed;

/**
 * An effect sprite that belongs to a unit: the box gives its place (left, top), its height z
 * and size. The row is the effect type, the flip flags (setFlip) its facing.
 * By default it plays its row once and leaves the field; subclasses that move, hit or loop
 * override updateSelf.
 */
public class OwnedEffect extends MapCursor
{
	private BaseUnit unit;

	public OwnedEffect(BaseUnit unit, int spriteId, Hitbox box)
	{
		super(BattleScene.lookupActor(spriteId), box);
		this.unit = unit;
	}

	public final BaseUnit getUnit()
	{
		return unit;
	}

	public final BattleScene getScene()
	{
		return unit.getScene();
	}

	protected void updateSelf(TickEvent event)
	{
		advance(false);
		if (isLastColumn() && isFrameEnd())
		{
			getParent().remove(this);
		}
	}
}
