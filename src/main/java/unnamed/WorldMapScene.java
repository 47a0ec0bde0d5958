/*
 * World map screen with twelve nodes on a map layer. A 32x32 cursor moves while direction keys are
 * held, and the first unlocked node under it becomes selectedNode. Confirm uses selectedNode to
 * open the town, a level list or a mode screen, depending on the node type. onLoad first promotes
 * saved progress states, then marks the next node with a bouncing icon. It shows the map help when
 * SaveData.shopUnlocked is set, clearing the flag.
 */
package unnamed;

// 游戏中的世界地图界面
public final class WorldMapScene extends BaseScreen implements KeyListener {

	// 每一项依次为：类型、关卡编号、图标在地图中的x,y坐标
	private static final int[][] NODES = {
			{ 0, 0, 76, 178 },
			{ 1, 0, 81, 148 },
			{ 1, 1, 124, 106 },
			{ 1, 2, 59, 91 },
			{ 1, 3, 88, 49 },
			{ 1, 4, 70, 13 },
			{ 3, 5, 141, 12 },
			{ 2, 0, 52, 160 },
			{ 2, 1, 114, 134 },
			{ 2, 2, 54, 118 },
			{ 2, 3, 127, 51 },
			{ 2, 4, 46, 21 } };

	private RankBadge worldBackground;

	private StateMachine mapLayer;

	private BuildSlot[] nodeButtons;

	private Mover mapCursor;

	private WorldMapScene self;

	private int selectedNode = 0;

	public WorldMapScene() {
		self = this;
	}

	public final void onLoad() {
		com.dalsalix.app.Resources.preload("/world_mini.png");

		// 检查目前的进度
		for (int i = 0; i < SaveData.buffs[CharacterStats.playerIndex].length; i++) {
			// For every entry with a positive buff, a choice state of 1 becomes 2, and for indices
			// 0 to 4 a flag of 1 becomes 2. Nodes 7 to 11 unlock on flags above 1.
			if (SaveData.buffs[CharacterStats.playerIndex][i] > 0) {
				if (SaveData.choices[CharacterStats.playerIndex][i] == 1) {
					SaveData.choices[CharacterStats.playerIndex][i] = 2;
				}
				if (i <= 4) {

					if (SaveData.flags[CharacterStats.playerIndex][i] == 1) {
						SaveData.flags[CharacterStats.playerIndex][i] = 2;
					}
				}
			}
		}

		worldBackground = new RankBadge(this,
				SoundPlayer.loadImage("/world_background.png"),
				0, 0, com.dalsalix.app.AppConfig.screenWidth,
				com.dalsalix.app.AppConfig.screenHeight);
		this.getBackground().add(worldBackground);

		// 创建地图主体
		mapLayer = new StateMachine(0, 0, 240, 320);
		worldBackground.add(mapLayer);

		nodeButtons = new BuildSlot[NODES.length];
		for (int i = 0; i < nodeButtons.length; i++) {
			nodeButtons[i] = new BuildSlot(this, NODES[i][0], NODES[i][1],
					NODES[i][2], NODES[i][3]);
			nodeButtons[i].setLayer(3);
			mapLayer.add(nodeButtons[i]);
		}

		// A choice state above 2 points the marker at the town node 0. Otherwise it points at the
		// node after the current choice, e.g. choiceIndex 2 marks node 3 at 59,91.
		int nextIndex = SaveData.choices[CharacterStats.playerIndex][SaveData.choiceIndex[CharacterStats.playerIndex]] > 2 ? 0
				: SaveData.choiceIndex[CharacterStats.playerIndex] + 1;

		BounceSprite nextSpot = new BounceSprite(this,
				"/ui_mini_map_icon.png",
				NODES[nextIndex][2] - 8, NODES[nextIndex][3] - 24);

		worldBackground.add(nextSpot);

		// Centered on node 0 at first, so its top-left is 60,162.
		mapCursor = new Mover(this, NODES[selectedNode][2] - 16,
				NODES[selectedNode][3] - 16, 32, 32);
		worldBackground.add(mapCursor);

		if (SaveData.shopUnlocked) {
			SaveData.shopUnlocked = false;
			this.add(new StoryDialog(this, GameCanvas.mapHelp));
		}

		this.getBackground().setEventsEnabled(true);
		this.getBackground().addKeyListener(this);

		MusicPlayer.getInstance().load("/mid_world.mid");
		MusicPlayer.getInstance().resume();
		MusicPlayer.getInstance().getCurrent().setVolume(50);
	}

	protected final void updateSelf(TickEvent args) {
	}

	public final void onKeysHeld(KeyEvent arg0) {
		boolean selectionChanged = false;
		// Separate ifs let two directions combine diagonally; each step is 4 pixels, clamped to
		// the screen.
		if (arg0.isPressed(4096) || arg0.isPressed(16)) {
			mapCursor.setPosition(Math.max(0, mapCursor.getX() - 4), mapCursor
					.getY());
			selectionChanged = true;
		}
		if (arg0.isPressed(2048) || arg0.isPressed(64)) {
			mapCursor.setPosition(Math.min(this.getWidth()
					- mapCursor.getWidth(), mapCursor.getX() + 4), mapCursor
					.getY());
			selectionChanged = true;
		}
		if (arg0.isPressed(524288) || arg0.isPressed(4)) {
			mapCursor.setPosition(mapCursor.getX(), Math.max(0, mapCursor
					.getY() - 4));
			selectionChanged = true;
		}
		if (arg0.isPressed(1024) || arg0.isPressed(256)) {
			mapCursor.setPosition(mapCursor.getX(), Math.min(this.getHeight()
					- mapCursor.getHeight(), mapCursor.getY() + 4));
			selectionChanged = true;
		}
		if (selectionChanged) {
			int len = NODES.length;
			// Scans in order and stops at the first unlocked node whose point lies inside the
			// cursor. Each failing iteration sets -1, so with no hit selectedNode stays -1.
			for (int i = 0; i < len; i++) {

				// 第一个区域是主城场景
				if (i == 0) {
					if (mapCursor.getRect().containsPoint(
							NODES[i][2], NODES[i][3])) {
						// Stores the node position minus 16 as the cursor's home, the same
						// centering used at load.
						Mover.setHomeX(mapCursor,
								NODES[i][2] - 16);
						Mover.setHomeY(mapCursor,
								NODES[i][3] - 16);
						selectedNode = i;
						break;
					}
				} else if (i < 7) {
					// Nodes 1 to 6 unlock when the buffs entry for the node before them is
					// positive.
					if (SaveData.buffs[CharacterStats.playerIndex][i - 1] > 0) {
						if (mapCursor.getRect().containsPoint(
								NODES[i][2], NODES[i][3])) {
							Mover.setHomeX(mapCursor,
									NODES[i][2] - 16);
							Mover.setHomeY(mapCursor,
									NODES[i][3] - 16);
							selectedNode = i;
							break;
						}
					}
				} else {
					if (SaveData.flags[CharacterStats.playerIndex][i - 7] > 1) {
						if (mapCursor.getRect().containsPoint(
								NODES[i][2], NODES[i][3])) {
							Mover.setHomeX(mapCursor,
									NODES[i][2] - 16);
							Mover.setHomeY(mapCursor,
									NODES[i][3] - 16);
							selectedNode = i;
							break;
						}
					}
				}
				selectedNode = -1;
			}
		}
	}

	public final void handleKey(KeyEvent arg0) {
		switch (arg0.getKeyCode()) {
		case 32:
		case 16384:
		case 32768:
			// selectedNode starts at 0, so confirming before any movement goes to town.
			if (selectedNode >= 0) {
				switch (NODES[selectedNode][0]) {
				// 主城
				case 0:
					com.dalsalix.app.GameCanvas.getInstance().changeScene(new TownScene(), true);
					break;
				case 1:

					// Nodes 3 to 5 need achievement 10; without it, a PurchaseScreen for 10 opens
					// instead.
					if (selectedNode >= 3 && !SaveData.achievements[10]) {
						this.add(new PurchaseScreen(this, 10));
					} else {
						this.add(new LevelSelect(this, 8, 8,
								this.getWidth() - 16,
								this.getHeight() - 16, NODES[selectedNode][1]));
					}
					break;
				case 2:
					this.add(new ModeScreen(this, 8, 8,
							this.getWidth() - 16,
							this.getHeight() - 16, NODES[selectedNode][1]));
					break;
				case 3:
					// Node 6 opens only with achievement 10 and otherwise does nothing.
					if (SaveData.achievements[10]) {
						this.add(new LevelSelect(this, 8, 8,
								this.getWidth() - 16,
								this.getHeight() - 16, NODES[selectedNode][1]));
					}
					break;
				}
			}
			break;
		}
	}

	/**
	 * The node index as RankBadge reads it: the node itself.
	 */
	static int getNodeIndex(int node) {
		return node;
	}

	static int getSelectedNode(WorldMapScene arg0) {
		return arg0.selectedNode;
	}

	static WorldMapScene getSelf(WorldMapScene arg0) {
		return arg0.self;
	}

}
