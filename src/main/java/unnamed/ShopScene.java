/*
 * Shop screen with two cursor grids. The left panel holds the player's equipment, priced at a
 * quarter, and the right panel holds twenty random stock items at full price. A single
 * AnimatedBorder marks the cursor, and its parent panel decides which grid cursorIndex refers to.
 * So every move across grids re-parents the frame before calling moveCursor. The bottom panel
 * shows the focused item, and confirm opens a SellButton or ShopItemButton popup at the cursor.
 * Static accessors expose the fields to other classes in the package.
 */
package unnamed;

/**
 * 商店主界面
 * 
 */
public final class ShopScene extends ShopLayout {

	/**
	 * Set to this in the constructor; getSelf returns it to other classes in the package.
	 */
	private ShopScene self;

	private ItemSlot[] itemSlots;

	private ItemSlot[] priceSlots;

	private ItemSlot detailSlot;

	private ItemInfoPanel highlight;

	private TextLabel priceLabel, goldLabel;

	private AnimatedBorder cursorFrame;

	private int cursorIndex;

	public ShopScene(BaseScreen parent) {
		this(parent, 0, 0, com.dalsalix.app.AppConfig.screenWidth,
				com.dalsalix.app.AppConfig.screenHeight);
	}

	private ShopScene(BaseScreen parent, int x, int y, int width, int height) {
		// The x and y arguments are ignored, and the dialog always sits at 0,0.
		super(parent, 0, 0, width, height);
		self = this;
		priceSlots = new ItemSlot[20];
		for (int i = 0; i < priceSlots.length; i++) {
			// Each stock item is built from random(1, 81) and placed in a 4-column grid of
			// 20-pixel cells; slot 6 lands at 44,24.
			priceSlots[i] = new ItemSlot(new Item((byte) com.dalsalix.app.MathUtil.random(1, 81)),
					4 + i % 4 * 20, 4 + i / 4 * 20, 20, 20);
			priceSlots[i].hideCount(false);
			this.getRightPanel().add(priceSlots[i]);
		}

		goldLabel = new TextLabel(new StringBuffer(String
				.valueOf(SaveData.gold[CharacterStats.playerIndex])).append("G")
				.toString(),
				this.getMainPanel().getWidth() - 4,
				this.getMainPanel().getHeight() - 4);
		goldLabel.setAlignment(40);
		this.getMainPanel().add(goldLabel);

		// Three columns with one slot per equipment entry; the cursor setup below needs at least
		// one entry.
		itemSlots = new ItemSlot[SaveData.equipment[CharacterStats.playerIndex].length];
		for (int i = 0; i < itemSlots.length; i++) {
			itemSlots[i] = new ItemSlot(
					SaveData.equipment[CharacterStats.playerIndex][i],
					4 + i % 3 * 20,
					4 + i / 3 * 20, 20, 20);
			itemSlots[i].hideCount(false);
			this.getLeftPanel().add(itemSlots[i]);
		}

		priceLabel = new TextLabel("", 4,
				this.getMainPanel().getHeight() - 4);
		priceLabel.setAlignment(36);
		this.getMainPanel().add(priceLabel);

		// The frame is 2 pixels larger on each side than the slot under cursorIndex, which is
		// still 0 here.
		cursorFrame = new AnimatedBorder(itemSlots[cursorIndex].getX() - 2,
				itemSlots[cursorIndex].getY() - 2, 24, 24);
		this.getLeftPanel().add(cursorFrame);
		this.moveCursor(0);
		this.requestFinish();
	}

	/**
	 * Callers must re-parent cursorFrame first, since the parent alone decides whether index reads
	 * itemSlots or priceSlots.
	 */
	private void moveCursor(int index) {
		cursorIndex = index;
		if (cursorFrame.getParent() == this.getLeftPanel()) {
			cursorFrame.setPositionByPoint(itemSlots[index].getPosition()
					.translate(-2, -2));
			this.showItem(itemSlots[index].getItem());
			// The sale price is a quarter of the item price via the shift, e.g. 100 becomes 25.
			priceLabel.setText(new StringBuffer("价格:").append(
					itemSlots[index].getItem().getPrice() >> 2).append("G")
					.toString());
		} else {
			cursorFrame.setPositionByPoint(priceSlots[index].getPosition()
					.translate(-2, -2));
			this.showItem(priceSlots[index].getItem());
			priceLabel.setText(new StringBuffer("价格:").append(
					priceSlots[index].getItem().getPrice()).append("G")
					.toString());
		}
	}

	/**
	 * Creates the detail slot and info panel on the first call and reuses them afterwards. Each
	 * call resets to the collapsed view.
	 */
	public final void showItem(Item item) {
		if (detailSlot == null) {
			detailSlot = new ItemSlot(item, 4, 4, this.getBottomPanel()
					.getWidth() - 8, 20);
			this.getBottomPanel().add(detailSlot);
		} else {
			detailSlot.setItem(item);
		}

		if (highlight == null) {
			highlight = new ItemInfoPanel(item, 4, 24, this.getBottomPanel()
					.getWidth() - 8, this.getBottomPanel().getHeight() - 8);
			this.getBottomPanel().add(highlight);
		} else {
			highlight.setItem(item);
		}
		detailSlot.setDrawable(true);
		highlight.showDetails = false;
	}

	public final void handleKey(KeyEvent arg0) {
		switch (arg0.getKeyCode()) {
		case 4:
		case 524288:
			if (cursorFrame.getParent() == this.getLeftPanel()) {
				// Indices 0 to 2 form the top row of the 3-column grid.
				if (cursorIndex <= 2) {
					return;
				}
				this.moveCursor(cursorIndex - 3);
			} else {
				if (cursorIndex <= 3) {
					return;
				}
				this.moveCursor(cursorIndex - 4);
			}
			break;
		case 16:
		case 4096:
			if (cursorFrame.getParent() == this.getLeftPanel()) {
				if (cursorIndex % 3 <= 0) {
					return;
				}
				this.moveCursor(cursorIndex - 1);
			} else {
				// From column 0 of the stock grid the cursor jumps to the last column of the same
				// row on the left, e.g. index 8 (row 2) becomes 8.
				if (cursorIndex % 4 <= 0) {
					this.getRightPanel().remove(cursorFrame);
					this.getLeftPanel().add(cursorFrame);
					this.moveCursor((cursorIndex / 4 * 3) + 2);
				} else {
					this.moveCursor(cursorIndex - 1);
				}
			}
			break;
		case 64:
		case 2048:
			if (cursorFrame.getParent() == this.getLeftPanel()) {
				if (cursorIndex % 3 >= 2) {
					this.getLeftPanel().remove(cursorFrame);
					this.getRightPanel().add(cursorFrame);
					// The row is capped at the stock grid's last row (20 / 4 - 1 = 4), e.g.
					// equipment index 17 (row 5) lands on stock index 16.
					this.moveCursor(Math.min(cursorIndex / 3, priceSlots.length / 4 - 1) << 2);
				} else {
					this.moveCursor(cursorIndex + 1);
				}
			} else {
				if (cursorIndex % 4 < 3) {
					this.moveCursor(cursorIndex + 1);
				}
			}
			break;
		case 256:
		case 1024:
			if (cursorFrame.getParent() == this.getLeftPanel()) {
				if (cursorIndex < itemSlots.length - 3) {
					this.moveCursor(cursorIndex + 3);
				}
			} else {
				if (cursorIndex < priceSlots.length - 4) {
					this.moveCursor(cursorIndex + 4);
				}
			}
			break;
		case 32:
		case 16384:
		case 32768:
			if (cursorFrame.getParent() == this.getLeftPanel()) {
				if (itemSlots[cursorIndex].getItem().getId() > 0) {
					MutablePoint pos = cursorFrame.getAbsolutePosition();
					// Clamps x so the 48-wide popup stays on screen.
					pos.posX = Math.min(com.dalsalix.app.AppConfig.screenWidth - 48,
							pos.posX);
					this.getScreen().add(
							new SellButton(this, this.getScreen(), pos.posX,
									pos.posY, 48, 80, itemSlots[cursorIndex]
											.getItem()));
				}
			} else {
				if (priceSlots[cursorIndex].getItem().getId() > 0) {
					MutablePoint pos = cursorFrame.getAbsolutePosition();
					pos.posX = Math.min(com.dalsalix.app.AppConfig.screenWidth - 48,
							pos.posX);
					this.getScreen().add(
							new ShopItemButton(this, this.getScreen(), pos.posX,
									pos.posY, 48, 80, priceSlots[cursorIndex]
											.getItem()));
				}
			}
			break;
		case 8192:
			// 切换细节打开情况
			if (detailSlot.getItem().hasDetails()) {
				// The detail slot is drawn only when toggleDetails returns false.
				detailSlot.setDrawable(!highlight.toggleDetails());
			}
			break;
		case 65536:
			this.requestStart();
			break;
		}
	}

	static ShopScene getSelf(ShopScene arg0) {
		return arg0.self;
	}

	static ItemSlot[] getPriceSlots(ShopScene arg0) {
		return arg0.priceSlots;
	}

	static int getCursorIndex(ShopScene arg0) {
		return arg0.cursorIndex;
	}

	static ItemSlot[] getItemSlots(ShopScene arg0) {
		return arg0.itemSlots;
	}

	static TextLabel getGoldLabel(ShopScene arg0) {
		return arg0.goldLabel;
	}

}
