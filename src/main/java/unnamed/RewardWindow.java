/*
 * Reward picker shown over a screen. Of the full-screen layout only the main panel is drawn; it
 * holds a title, four normal reward slots in a row, one special slot below them, and a back label.
 * An animated border cursor follows selected, where 0–3 are the normal slots, 4 is the special
 * slot and 5 is the back label. Confirming a slot stores the result of obtainItem, so each group
 * can be claimed once it reports success, and a later attempt shows a message. Confirming back
 * calls requestStart. On removal, the window changes to the world map if the hero's HP is zero or
 * less.
 */
package unnamed;


public final class RewardWindow extends FullScreenLayout {

	private RewardWindow self = this;

	private RewardSlot[] slots;

	private RewardSlot extraSlot;

	private TextLabel backLabel;

	private AnimatedBorder cursor;

	private boolean normalPicked;
	private boolean specialPicked;

	private int selected;

	public RewardWindow(BaseScreen screen, int x, int y, int width, int height, int option) {
		super(screen, x, y, width, height);
		getLeftPanel().setDrawable(false);
		getRightPanel().setDrawable(false);
		getBottomPanel().setDrawable(false);
		TextLabel textlabel;
		(textlabel = new TextLabel("\u8bf7\u9009\u62e9\u5956\u54c1", getMainPanel().getWidth() >> 1, 24)).setTextColor(new ColorSource(5678059));
		textlabel.setOutlined(true);
		textlabel.setBorderColor(new ColorSource(26568));
		textlabel.setAlignment(3);
		getMainPanel().add(textlabel);
		TextLabel textlabel1;
		(textlabel1 = new TextLabel("\u666e\u901a\u5956\u54c1", 16, 44)).setTextColor(new ColorSource(12632256));
		textlabel1.setOutlined(true);
		textlabel1.setBorderColor(new ColorSource(8421504));
		getMainPanel().add(textlabel1);
		TextLabel textlabel2;
		(textlabel2 = new TextLabel("\u7279\u6b8a\u5956\u54c1", 16, 92)).setTextColor(new ColorSource(10774505));
		textlabel2.setOutlined(true);
		textlabel2.setBorderColor(new ColorSource(6095048));
		getMainPanel().add(textlabel2);
		slots = new RewardSlot[4];
		for (int i = 0; i < slots.length; i++) {
			// Slots are 32 pixels apart, so i << 5 puts slot 3 at x 24 + 96 = 120.
			slots[i] = new RewardSlot(this, "/ui_win_pack.png", 24 + (i << 5), 64, 0);
			getMainPanel().add(slots[i]);
		}

		extraSlot = new RewardSlot(this, "/ui_win_pack.png", 24, 112, 1);
		getMainPanel().add(extraSlot);
		backLabel = new TextLabel("\u8fd4\u56de", getMainPanel().getWidth() >> 1, getMainPanel().getHeight() - 32);
		backLabel.setTextColor(new ColorSource(12632256));
		backLabel.setOutlined(true);
		backLabel.setBorderColor(new ColorSource(8421504));
		backLabel.setAlignment(3);
		getMainPanel().add(backLabel);
		// The cursor starts on slot 0 as a 26-pixel square offset 2 pixels up and left of the
		// slot.
		cursor = new AnimatedBorder(slots[selected].getX() - 2, slots[selected].getY() - 2, 26, 26);
		getMainPanel().add(cursor);
		open();
	}

	private void selectIndex(int index) {
		selected = index;
		if (selected < 4) {
			cursor.setSize(26, 26);
			cursor.setPositionByPoint(slots[index].getPosition().translate(-2, -2));
			return;
		}
		if (index == 4) {
			cursor.setSize(26, 26);
			cursor.setPositionByPoint(extraSlot.getPosition().translate(-2, -2));
			return;
		}
		if (index == 5) {
			// Around the back label the cursor is text width + 8 wide and line height + 4 tall. It
			// is shifted left by half the text width plus 4 and up by half the line height plus 2,
			// so it encloses text laid out around the label's position.
			cursor.setSize(backLabel.getTextWidth() + 8, TextLabel.getDefaultHeight() + 4);
			cursor.setPositionByPoint(backLabel.getPosition().translate(-(backLabel.getTextWidth() >> 1) - 4, -(TextLabel.getDefaultHeight() >> 1) - 2));
		}
	}

	public final void onRemoved() {
		super.onRemoved();
		// With no hero HP left on removal, the hero is reactivated and the scene returns to the
		// world map.
		if (Hero.instance.getHp() <= 0L) {
			Hero.instance.onActivate(true);
			com.dalsalix.app.GameCanvas.getInstance().changeScene(new WorldMapScene(), true);
		}
	}

	public final void handleKey(KeyEvent event) {
		switch (event.getCode()) {
		case 16:
		case 4096:
			// This direction steps back only within the normal row; from slot 0, the special slot
			// or back, it does nothing.
			if (selected > 0 && selected < 4) {
				selectIndex(selected - 1);
			}
			break;

		case 64:
		case 2048:
			// The other direction also applies at slot 3, where selected + 1 is 4, so the cursor
			// jumps to the special slot.
			if (selected < 4) {
				selectIndex(selected + 1);
			}
			break;

		case 4:
		case 524288:
			// Going up from the special slot returns to slot 0 whatever slot the cursor came from,
			// and going up from back returns to the special slot.
			if (selected == 4) {
				selectIndex(0);
			} else if (selected == 5) {
				selectIndex(4);
			}
			break;

		case 256:
		case 1024:
			// Going down from any normal slot goes to the special slot, and going down again
			// reaches back.
			if (selected >= 0 && selected < 4) {
				selectIndex(4);
			} else if (selected == 4) {
				selectIndex(5);
			}
			break;

		case 32:
		case 16384:
		case 32768:
			if (selected >= 0 && selected < 4) {
				if (normalPicked) {
					getScreen().showOverlay(new MessageDialog("\u53ea\u80fd\u9009\u62e9\u4e00\u6b21", 16));
					return;
				}
				// normalPicked takes obtainItem's result, so a false result leaves the normal
				// group open for another try.
				normalPicked = slots[selected].obtainItem();
				return;
			}
			if (selected == 4) {
				if (specialPicked) {
					getScreen().showOverlay(new MessageDialog("\u5f00\u542f\u8fc7\u7279\u6b8a\u5956\u52b1", 16));
					return;
				}
				// The special slot works the same way, with its own flag and message.
				specialPicked = extraSlot.obtainItem();
				return;
			}
			if (selected == 5) {
				requestStart();
				return;
			}
			break;
		}
	}

	static RewardWindow getSelf(RewardWindow window) {
		return window.self;
	}
}
