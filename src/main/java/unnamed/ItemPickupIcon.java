/*
 * ItemPickupIcon draws a bobbing item icon over a shadow and also does the pickup check during
 * paint.
 */
package unnamed;

import com.dalsalix.app.GameConstants;

public final class ItemPickupIcon extends Container implements GameConstants {

	private BattleScene game;
	private Item item;
	private ImageSprite iconSprite;
	private boolean inRange;
	private int animFrame;

	public ItemPickupIcon(BattleScene game, Item item, int x, int y) {
		super(x, y, 16, 16);
		this.game = game;
		this.item = item;
		this.iconSprite = new ImageSprite("/icon_item.png", 0, 0,
				(this.item.getIconIndex() << 4), 0, 16, 16);
	}

	protected final void paintSelf(ScreenPainter graphics, int x, int y,
			int width, int height) {
		graphics.setColor(0);
		graphics.fillEllipse(x - 8, y - 4, 16, 8, 0, 360);
		// An 8-frame cycle moves the icon up 1 px on four frames and down 1 px on four.
		if ((animFrame % 8) < 4)
			iconSprite.setPosition(iconSprite.getX(), iconSprite.getY() - 1);
		else
			iconSprite.setPosition(iconSprite.getX(), iconSprite.getY() + 1);
		animFrame++;
		iconSprite.render(graphics, x - 8, y - 16, 16, 16);

		Hero player = game.getHero();
		// The inRange latch stops pickup from being retried every frame while the hero stays over
		// the icon. It clears once the hero leaves.
		if (inRange) {
			if (!player.getBounds().containsPoint(this.getPositionWithZ())) {
				inRange = false;
			}
			return;
		}
		if (player.getBounds().containsPoint(this.getPositionWithZ())) {
			if (game.getBattleLayer().isUpdatable()) {
				byte result;
				// A non-negative result shows the item name and removes the icon. A result of -1
				// shows a full-bag message linked to the inventory. Other negative results do
				// nothing, but inRange is still latched.
				if ((result = SaveData.equip(item)) >= 0) {
					if (getParent() != null) {
						game.add(new MessageDialog("获得"
								+ item.getName(), 16, new ColorSource(item
								.getNameColor())));
						this.setEventsEnabled(false);
						this.getParent().remove(this);
					}
				} else if (result == -1) {
					game.add(new MessageDialog("背包满了", 16,
							new InventoryScreen(game)));
				}
			}
			this.inRange = true;
		}
	}

}
