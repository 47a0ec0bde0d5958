/*
 * Town screen with five selectable spots, a ship and a cursor icon on a background scrolled within
 * a 240-pixel width. With the intro flag, the screen starts 200 pixels down over a drawn gradient
 * and rises while a subtitle plays. Until it reaches the top, only the skip code is handled. Keys
 * move the cursor between spots or onto the ship (menuState 1). Confirm opens the spot's dialog or
 * leaves for the world map. onLoad and onExit both set the player's dead flag and save.
 */
package unnamed;

// 游戏的主城界面，可以在不同的地点之间选择
public final class TownScene extends BaseScreen implements KeyListener {

	/**
	 * Each row holds x, y and a height used to raise the cursor and the mini-map icon above the
	 * spot. All six rows get mini-map icons, but only the first five get spot buttons.
	 */
	private static final int[][] SPOTS = { { 18, 263, 56 },
			{ 51, 248, 56 }, { 120, 240, 76 }, { 195, 251, 47 },
			{ 224, 276, 32 }, { 120, 306, 48 } };

	private ScrollingBackground townBackground;

	private ConditionalSprite[] miniMapIcons;

	private MapCursor[] spotButtons;

	private MapCursor ship;

	private BrowIcon cursor;

	private int[] waveOffsets;

	private int waveLevel;

	private int selectedSpot;

	private int menuState;

	/**
	 * Background y. The ship is placed at screenHeight - 16 - scrollOffset, so it always sits at
	 * background y 188.
	 */
	private int scrollOffset = com.dalsalix.app.AppConfig.screenHeight - 204;

	private Subtitle introOverlay;

	public TownScene() {
		this(false);
	}

	public TownScene(boolean intro) {
		if (intro) {
			waveLevel = 200;
			introOverlay = new Subtitle(GameCanvas.introStory[2], 4, 4,
					getWidth() - 8, 10000);
			// Starting 200 pixels down gives one gradient color per pixel row. Without the intro,
			// waveOffsets stays null, and paintSelf only reads it while y is positive.
			this.setPosition(0, waveLevel);
			waveOffsets = com.dalsalix.app.MathUtil.gradient(
					0L, 143970L, waveLevel);
			return;
		}
		waveLevel = 0;
		this.setPosition(0, waveLevel);
	}

	public final void onExit() {
		super.onExit();
		SaveData.dead[CharacterStats.playerIndex] = true;
		SaveData.savePlayer(CharacterStats.playerIndex);
	}

	public final void onLoad() {
		SaveData.dead[CharacterStats.playerIndex] = true;
		SaveData.savePlayer(CharacterStats.playerIndex);
		// x = (240 - screenWidth) >> 1 centers the image, e.g. 32 for a 176-wide screen;
		// updateSelf overrides it each tick.
		townBackground = new ScrollingBackground(this, "/town_background.png",
				(240 - com.dalsalix.app.AppConfig.screenWidth) >> 1,
				scrollOffset);
		townBackground.disableCrop(false);
		this.getBackground().add(townBackground);

		TileMap mapIcon = new TileMap(19, 0);
		spotButtons = new MapCursor[5];
		for (int i = 0; i < spotButtons.length; i++) {
			spotButtons[i] = new MapCursor(mapIcon,
					SPOTS[i][0], SPOTS[i][1]
							- 80, 0, 1, 1, 1);
			spotButtons[i].setRow(i);
			spotButtons[i].setActive(true);
			townBackground.add(spotButtons[i]);
		}
		ship = new MapCursor(mapIcon, 120,
				com.dalsalix.app.AppConfig.screenHeight - 16 - scrollOffset, 0, 1, 1, 1);
		ship.setRow(5);
		townBackground.add(ship);

		cursor = new BrowIcon(this, 0, 0);
		townBackground.add(cursor);

		// The cursor must exist before selectSpot, which moves it.
		selectSpot(2);

		miniMapIcons = new ConditionalSprite[SPOTS.length];
		for (int i = 0; i < miniMapIcons.length; i++) {
			miniMapIcons[i] = new ConditionalSprite(this,
					"/ui_mini_map_icon.png", SPOTS[i][0] - 8,
					SPOTS[i][1] - SPOTS[i][2] - 8
							- 80, i);
			townBackground.add(miniMapIcons[i]);
		}

		MusicPlayer.getInstance().load("/mid_towm.mid");
		MusicPlayer.getInstance().resume();
		MusicPlayer.getInstance().getCurrent().setVolume(50);

		selectSpot(2);
		this.getBackground().setEventsEnabled(true);
		this.getBackground().addKeyListener(this);
	}

	protected final void paintSelf(ScreenPainter g2, int x, int y, int width,
			int height) {
		// 逐行绘制渐变色的背景
		if (this.getY() > 0) {
			// Starting at waveLevel - y puts the first line at row 0. Index i lands at y + i -
			// waveLevel, so the fill stops just above the screen's top edge.
			for (int i = waveLevel - y; i < waveOffsets.length; i++) {
				g2.setColor(waveOffsets[i]);
				g2.drawLine(x, y + i - waveLevel, x + width, y + i
						- waveLevel);
			}
		}
	}

	protected final void paintChildren(ScreenPainter g2, int x, int y,
			int width, int height) {
		super.paintChildren(g2, x, y, width, height);
		if (introOverlay != null) {
			introOverlay.render(g2, 0, 0, width, height);

			g2.setColorFrom(ColorSource.DEFAULT);
			g2.drawText("#跳过", com.dalsalix.app.AppConfig.screenWidth - 4,
					com.dalsalix.app.AppConfig.screenHeight - 4,
					40);
		}
	}

	protected final void updateSelf(TickEvent args) {
		if (this.getY() > 0) {
			if (introOverlay != null) {
				introOverlay.update(args);
				// Rises one pixel every other tick, and reaching y 120 ends the intro: 160 ticks
				// after starting at 200.
				if (TickEvent.getCount() % 2 == 0) {
					this.setPosition(this.getX(), this.getY() - 1);
				}
				if (this.getY() == 120) {
					introOverlay = null;
					SaveData.dataReset = false;
					SaveData.saveSystem();
				}
			} else {
				// After the intro text, the screen rises 4 pixels per tick and never goes below 0,
				// e.g. 30 ticks from 120.
				this.setPosition(this.getX(),
						Math.max(0, this.getY() - 4));
			}
		} else if (SaveData.introSeen) {
			SaveData.introSeen = false;
			this.add(new StoryDialog(this, GameCanvas.helpTexts));
		}
		// Keeps the cursor centered but clamps the view inside the 240-wide image; a 176-wide
		// screen allows offsets 0 to 64.
		int offsetX = cursor.getX() - (com.dalsalix.app.AppConfig.screenWidth >> 1);
		if (offsetX < 0) {
			offsetX = 0;
		}
		if (offsetX > 240 - com.dalsalix.app.AppConfig.screenWidth) {
			offsetX = 240 - com.dalsalix.app.AppConfig.screenWidth;
		}
		townBackground.setPosition(-offsetX, scrollOffset);
	}

	public final void selectSpot(int index) {
		selectedSpot = index;
		cursor.setPositionByPoint(spotButtons[index].getPosition().translate(
				-5, -SPOTS[index][2] - 32));
	}

	public final void handleKey(KeyEvent e) {
		if (this.getY() <= 0) {
			switch (e.getKeyCode()) {
			case 4:
			case 524288:
				// 向上移动选择
				if (menuState == 1) {
					// 取消选择
					menuState = 0;
					selectSpot(2);
				} else {
					// Moves toward spot 2 from either side, e.g. 0 to 1 and 4 to 3.
					if (selectedSpot < 2) {
						selectSpot(selectedSpot + 1);
					} else if (selectedSpot > 2) {
						selectSpot(selectedSpot - 1);
					}
				}
				break;
			case 16:
			case 4096:
				// 向左移动选择
				if (menuState == 0) {
					if (selectedSpot > 0) {
						selectSpot(selectedSpot - 1);
					}
				} else {
					menuState = 0;
					selectSpot(0);
				}
				break;
			case 32:
			case 16384:
				// 确定选择
				if (menuState == 0) {
					// 该按钮的位置和尺寸
					int px = com.dalsalix.app.AppConfig.screenWidth - 108 >> 1;
					// 打开对应的窗口
					if (SaveData.progress <= 4) {
						this.add(new DialogScreen(this,
								GameCanvas.npcGreetings[selectedSpot],
								false, selectedSpot));
					} else {
						if (selectedSpot < 4) {
							// px is (screenWidth - 108) >> 1, because shift binds looser than
							// subtraction, so the 108-wide menu is centered.
							this.add(new ShopMenu2(this,
									GameCanvas.npcOptions[selectedSpot], px,
									64, 108, 80, selectedSpot));
						} else {
							this.add(new DepotScreen(this));
						}
					}
				} else {
					// 飞机
					boolean confirmed = false;
					// Leaving needs progress above 4 and, when choiceIndex is 0, a nonzero buffs
					// entry for it.
					if (SaveData.progress <= 4) {
						this.add(new MessageDialog("你还不能离开这里", 16));
					} else {
						if (SaveData.choiceIndex[CharacterStats.playerIndex] == 0) {
							if (SaveData.buffs[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] == 0) {
								this.add(new MessageDialog("大天使提尔有事找你", 16));
							} else {
								confirmed = true;
							}
						} else {
							confirmed = true;
						}
					}
					if (confirmed) {
						com.dalsalix.app.GameCanvas.getInstance().changeScene(
								new WorldMapScene(), true);
					}
				}
				break;
			case 64:
			case 2048:
				// 向右移动选择
				if (menuState == 0) {
					if (selectedSpot < spotButtons.length - 1) {
						selectSpot(selectedSpot + 1);
					}
				} else {
					// 取消选择
					menuState = 0;
					selectSpot(4);
				}
				break;
			case 256:
			case 1024:
				// 向下移动选择
				if (menuState == 0) {
					// 飞机
					menuState = 1;
					// selectedSpot is kept; confirm in this state ignores it, and up returns to
					// spot 2.
					cursor.setPositionByPoint(ship.getPosition().translate(-11,
							-40));
				}
				break;
			case 32768:
				this.add(new ShopMenu(this));
				break;
			case 65536:
				this.add(new MainMenu(this));
				break;
			}
		} else {
			if (e.getKeyCode() == 8192) {
				// Skip only acts while the subtitle is still set; during the 4-pixel rise it does
				// nothing.
				if (introOverlay != null) {
					introOverlay = null;
					SaveData.dataReset = false;
					SaveData.saveSystem();
					this.setPosition(0, 0);
				}
			}
		}
	}

	public final void onKeysHeld(KeyEvent e) {
	}

	static int getScrollOffset(TownScene arg0) {
		return arg0.scrollOffset;
	}

}
