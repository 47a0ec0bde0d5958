/*
 * Paints one item row: a 20-pixel background tile, a 16-pixel icon inside it, and a label with the
 * item's name to the right. The constructor loads both images and styles the label from the item's
 * colours. setItem swaps the item and refreshes the label's text and colours. paintSelf draws
 * nothing while the item is null, and a flag can suppress each of the three parts.
 */
package unnamed;

import com.dalsalix.app.Resources;
import javax.microedition.lcdui.Image;

public final class ItemSlot extends Container {

	private Item item;
	private Image iconImage;
	private Image background;
	private TextLabel countLabel;
	private boolean showIcon = true;
	private boolean showCount = true;
	private boolean showBackground = true;

	public ItemSlot(Item item, int x, int y, int width, int height) {
		super(x, y, width, 20);
		this.item = item;
		iconImage = Resources.loadImage("/icon_item.png");
		background = Resources.loadImage("/ui_item_icon_background.png");
		countLabel = new TextLabel(item.getName(), 0, 0);
		countLabel.setAlignment(6);
		countLabel.setTextColor(new ColorSource(this.item.getNameColor()));
		countLabel.setOutlined(true);
		countLabel.setBorderColor(new ColorSource(this.item.getOutlineColor()));
	}

	public final void setItem(Item item) {
		this.item = item;
		// Only enhanced items with a positive id get a suffix, so "Sword" at level 3 shows as
		// "Sword +3", while ids of 0 or less never get one.
		if (item.getEnhanceLevel() > 0 && item.getId() > 0) {
			countLabel.setText(new StringBuffer(String.valueOf(item.getName())).append(" +").append(item.getEnhanceLevel()).toString());
		} else {
			countLabel.setText(item.getName());
		}
		countLabel.setTextColor(new ColorSource(this.item.getNameColor()));
		countLabel.setBorderColor(new ColorSource(this.item.getOutlineColor()));
	}

	protected final void paintSelf(ScreenPainter painter, int x, int y, int width, int height) {
		if (item != null) {
			if (showBackground) {
				// The background column is chosen by id: ids up to 0 use x 0, ids 1–81 use rarity
				// * 20 (rarity 2 reads from x 40), and higher ids use the tile at x 80.
				if (item.getId() <= 0) {
					painter.drawImageRegion(background, 0, 0, 20, 20, 0, x, y, 20);
				} else if (item.getId() <= 81) {
					painter.drawImageRegion(background, item.getRarity() * 20, 0, 20, 20, 0, x, y, 20);
				} else {
					painter.drawImageRegion(background, 80, 0, 20, 20, 0, x, y, 20);
				}
			}
			if (showIcon) {
				// Icons are 16-pixel cells in one strip, so icon index 5 reads from x 80 (5 << 4),
				// drawn 2 pixels inside the tile.
				painter.drawImageRegion(iconImage, item.getIconIndex() << 4, 0, 16, 16, 0, x + 2, y + 2, 20);
			}
			if (showCount) {
				// The label starts 22 pixels right of the tile, past its 20-pixel width, at half
				// the tile's height.
				countLabel.onRender(painter, x + 22, y + 10, 250, height);
			}
		}
	}

	public final TextLabel getCountLabel() {
		return countLabel;
	}

	public final Item getItem() {
		return item;
	}

	/** Shows or hides the slot, which gives way to the details text: setDrawable. */
	public final void setBackgroundVisible(boolean visible) {
		setDrawable(visible);
	}

	public final void hideCount(boolean flag) {
		showCount = false;
	}
}
