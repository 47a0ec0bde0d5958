/*
 * Runs one battle screen built on a grid of rooms: the constructor picks a map and seeds per-cell
 * bit flags, onLoad builds the layered scene and the HUD, and startMove (or spawnEnemies in the
 * one-cell quick mode) fills the current room with enemies and the hero. Each tick, updateSelf
 * either advances a short loading bar or follows the hero with the map and wanders idle enemies.
 * Kills, chests and boss deaths call back into onEnemyKilled, onChestOpened and onBossDefeated,
 * which pay rewards, spawn the next wave, or mark the room cleared and open its neighbours. The
 * static instance points at the live scene until onExit clears it.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class BattleScene extends BaseScreen implements LookupTables, KeyListener {
	private static final byte STATE_NORMAL = 0;
	private static final byte STATE_MOVING = 1;
	
	/**
	 * These are per-mode tables with six entries each, indexed by mode: the music file number, the
	 * mapLayer cell that receives the three battle layers, those layers' x, y, width and height,
	 * and the backdrop colour painted in the normal state.
	 */
	private static final byte[] bgmIndex;
	private static final byte[] layerIndex;
	private static final int[][] layerBounds;
	private static final int[] fillColors;
	
	/**
	 * Set by the constructor and cleared by onExit. onEnemyKilled reaches the HUD through this
	 * static field rather than through this, and checks it for null first.
	 */
	public static BattleScene instance;
	// 状态机
	private byte state;
	/**
	 * Loading progress in percent. startMove resets it to 0, and it rises by 10 per tick while
	 * moving.
	 */
	private int progress;
	private BorderPanel loadingBar;
	// 战场
	private int mode;
	private int mapIndex;
	private int variant;
	/**
	 * Per-cell bit flags with the same shape as the chosen tileMaps entry: 2 marks the start, 16
	 * the single end cell, 32 randomly marked cells and 64 the quick-battle cell. markNeighbours
	 * sets 8 on neighbours, and startMove clears 8 and sets 4 on each entered cell.
	 */
	private byte[][] grid;
	private LevelMap mapLayer;
	private Container effectLayer;
	private SortedContainer battleLayer;
	private Container overlayLayer;
	// 角色
	private Hero heroActor;
	private Enemy[] enemies;
	// 菜单
	private Container hudLayer;
	private PlayerInfoPanel playerInfoPanel;
	private MonsterBar monsterBar;
	private HitIndicator hitIndicator;
	// 行进标记
	private int cursorX;
	private int cursorY;
	private int gridWidth;
	private int gridHeight;
	private int stepCount;
	private int hitCount;
	private int bestCombo;
	private int killCount;
	private int walkableCount;
	private int remaining;
	
	private boolean cleared;
	/**
	 * Holds the enemies still to come in quick mode. It starts at 100, and each spawnEnemies call
	 * takes its wave out of it.
	 */
	private int reserve;
	private boolean quickBattle;
	// 缓存
	private static Hashtable actorCache;
	/**
	 * While true, the next onKeysHeld call is dropped. It is set on construction and again when
	 * loading finishes.
	 */
	private boolean skipFirstInput;
	
	static {
		bgmIndex = new byte[] {0, 1, 2, 3, 4, 3};
		layerIndex = new byte[] {2, 3, 3, 3, 2, 3};
		int[] bounds0 = new int[4];
		bounds0[1] = 14;
		bounds0[2] = 512;
		bounds0[3] = 50;
		int[] bounds1 = new int[4];
		bounds1[1] = 4;
		bounds1[2] = 512;
		bounds1[3] = 54;
		int[] bounds2 = new int[4];
		bounds2[1] = 4;
		bounds2[2] = 512;
		bounds2[3] = 50;
		int[] bounds3 = new int[4];
		bounds3[1] = 10;
		bounds3[2] = 512;
		bounds3[3] = 56;
		int[] bounds4 = new int[4];
		bounds4[1] = 4;
		bounds4[2] = 512;
		bounds4[3] = 56;
		int[] bounds5 = new int[4];
		bounds5[1] = 10;
		bounds5[2] = 512;
		bounds5[3] = 56;
		layerBounds = new int[][] {bounds0, bounds1, bounds2, bounds3, bounds4, bounds5};
		fillColors = new int[] {0x60C8F8, 0x071300, 0x1D0A02, 0x1D0A02, 0x1D0A02, 0};

		// There is one shared TileMap per actor index 0 to 35, keyed by "Actor_" plus the index,
		// so every actor with the same index gets the same object from lookupActor.
		actorCache = new Hashtable();
		for (int i = 0; i < 36; i++) {
			actorCache.put(new StringBuffer("Actor_").append(i).toString(), 
					new TileMap(i, 0));
		}
	}
	
	
	public final boolean canAct() {
		if (this.getDialogCount() >= 2) {
			return false;
		}
		return true;
	}

	public final void onShow() {
		super.onShow();
		// Re-applies the hero's current state when the screen is shown again. heroActor is
		// non-null only once onLoad has run.
		this.heroActor.changeState(this.heroActor.getState());
	}

	public final int getVariant() {
		return this.variant;
	}
	
	private boolean isAttackPhase() {
		if (GameCanvas.hashMismatch1()) {
			return false;
		}
		// True only in the cell that got flag 16 in the constructor. startMove spawns a boss
		// there, and onEnemyKilled leaves clearing that cell to onBossDefeated.
		return this.hasFlag(this.cursorX, this.cursorY, (byte) 16);
	}

	public final boolean isSpecialBattle() {
		// Bit 64 is set only on the single cell of a quick battle.
		return this.hasFlag(this.cursorX, this.cursorY, (byte) 64);
	}
	
	public final int getReserve() {
		return this.reserve;
	}
	
	public final int getKillCount() {
		return this.killCount;
	}

	public final int getBestCombo() {
		return this.bestCombo;
	}

	public final int getHitCount() {
		if (GameCanvas.hashMismatch14()) {
			return 0;
		}
		return this.hitCount;
	}

	public final int getRemaining() {
		return this.remaining;
	}

	public final void incrementHitCount() {
		this.hitCount++;
	}

	public final void incrementKillCount() {
		this.killCount++;
	}

	public final void setBestCombo(int v) {
		this.bestCombo = v;
	}
	
	public final boolean hasFlag(int x, int y, byte mask) {
		// Every bit of mask must be set, so a mask of 0 always matches.
		if ((this.grid[x][y] & mask) == mask) {
			return true;
		}
		return false;
	}

	/** Same as hasFlag, the name the room map uses. */
	public final boolean hasTileFlag(int x, int y, byte mask) {
		return this.hasFlag(x, y, mask);
	}

	public static boolean hasBits(byte value, byte mask) {
		if ((value & mask) == mask) {
			return true;
		}
		return false;
	}

	private void addFlag(int x, int y, byte mask) {
		// Flags only accumulate here; startMove is the only place a bit (8) is cleared.
		this.grid[x][y] |= mask;
	}

	public final int getExploredPercent() {
		// The percentage compares stepCount against walkableCount, scaled to 100 by
		// MathUtil.scale.
		return com.dalsalix.app.MathUtil.scale(this.stepCount, this.walkableCount, 100);
	}
	
	public final void onExit() {
		super.onExit();
		// Both static handles are cleared so onEnemyKilled stops reaching this scene and its hero.
		// The other methods must not run afterwards, because their fields are now null.
		instance = null;
		Hero.instance = null;
		this.loadingBar = null;
		this.grid = null;
		this.mapLayer = null;
		this.effectLayer = null;
		this.battleLayer = null;
		this.overlayLayer = null;
		this.heroActor = null;
		this.enemies = null;
		this.hudLayer = null;
		this.playerInfoPanel = null;
		this.monsterBar = null;
		this.hitIndicator = null;
		// Progress is saved on exit as well as on construction.
		SaveData.savePlayer(CharacterStats.playerIndex);
	}
	
	public BattleScene(int mode, int variant) {
		this(mode, variant, false);
	}
	
	public BattleScene(int mode, int variant, boolean quickBattle) {
		super();
		this.skipFirstInput = true;
		BattleScene.instance = this;
		SaveData.savePlayer(CharacterStats.playerIndex);
		this.quickBattle = quickBattle;
		this.mode = mode;
		this.variant = variant;
		if (!quickBattle) {
			// The map index is drawn from the range in LookupTables.ranges for this mode and
			// variant. The grid takes that map's dimensions, with the first index as x and the
			// second as y.
			this.mapIndex = com.dalsalix.app.MathUtil.randomRange(LookupTables.ranges[this.mode][this.variant][0], LookupTables.ranges[this.mode][this.variant][1]);
			this.gridWidth = LookupTables.tileMaps[this.mapIndex].length;
			this.gridHeight = LookupTables.tileMaps[this.mapIndex][0].length;
			this.grid = new byte[this.gridWidth][this.gridHeight];
			Vector nodes = new Vector();
			for (int i = 0; i < this.gridWidth; i++) {
				for (int j = 0; j < this.gridHeight; j++) {
					// 统计可通行格
					if (LookupTables.tileMaps[this.mapIndex][i][j] > 0) {
						this.walkableCount++;
					}
					this.grid[i][j] = 0;
					// 收集可行走格
					if (LookupTables.tileMaps[this.mapIndex][i][j] > 0 && LookupTables.tileMaps[this.mapIndex][i][j] <= 4) {
						nodes.addElement(new IntPair(this, i, j));
					}
				}
			}
			// 第一格作为起点
			nodes.size();
			// Nodes were collected x-major, so the start is the tile valued 1 to 4 with the lowest
			// x and then the lowest y. The map needs at least two such tiles, or elementAt fails
			// on an empty Vector.
			IntPair startNode = (IntPair) nodes.elementAt(0);
			nodes.removeElement(startNode);
			this.cursorX = IntPair.getX(startNode);
			this.cursorY = IntPair.getY(startNode);
			// 抽取终点格
			IntPair endNode = (IntPair) nodes.elementAt(com.dalsalix.app.MathUtil.random(nodes.size()));
			nodes.removeElement(endNode);
			// The end cell is taken out of the pool before the flag-32 draws, so it never gets
			// flag 32. The start was taken out earlier, so it gets neither flag.
			this.addFlag(IntPair.getX(endNode), IntPair.getY(endNode), (byte) 16);
			// 其余格随机标记
			int count = nodes.size();
			for (int i = 0; i < count; i++) {
				// Draws are made with replacement, so a cell can be picked twice and fewer than
				// count cells end up flagged. For example, 10 remaining nodes give 10 draws but
				// may flag only 7 distinct cells.
				IntPair node = (IntPair) nodes.elementAt(com.dalsalix.app.MathUtil.random(count));
				this.addFlag(IntPair.getX(node), IntPair.getY(node), ((byte) 32));
			}
			this.addFlag(this.cursorX, this.cursorY, (byte) 2);
			this.progress = 0;
			this.loadingBar = new BorderPanel(4, this.getHeight() - 48, com.dalsalix.app.AppConfig.screenWidth - 8, 32);
		} else {
			this.mapIndex = 0;
			this.gridWidth = 1;
			this.gridHeight = 1;
			this.grid = new byte[1][1];
			// A quick battle uses one cell with flag 64, so isSpecialBattle holds, and a pool of
			// 100 enemies that spawnEnemies hands out in waves.
			this.addFlag(0, 0, (byte) 64);
			this.walkableCount = 1;
			this.cursorX = 0;
			this.cursorY = 0;
			this.progress = 0;
			this.loadingBar = new BorderPanel(4, this.getHeight() - 48, com.dalsalix.app.AppConfig.screenWidth - 8, 32);
			this.reserve = 100;
		}
	}

	public final boolean isCleared() {
		return this.cleared;
	}

	public final byte getFlags(int x, int y) {
		return this.grid[x][y];
	}
	
	public final void onLoad() {
		if (GameCanvas.hashMismatch14()) {
			return;
		}
		// Mode 5 uses a different LevelMap constructor. Either way the map starts inactive and is
		// added to the background.
		if (this.mode == 5) {
			this.mapLayer = new LevelMap(3, 1, 0, 0, com.dalsalix.app.AppConfig.screenWidth, 176);
			this.mapLayer.setActive(false);
			this.getBackground().add(this.mapLayer);
		} else {
			this.mapLayer = new LevelMap(this.mode, 0, 0, com.dalsalix.app.AppConfig.screenWidth, 176);
			this.mapLayer.setActive(false);
			this.getBackground().add(this.mapLayer);
		}
		// lookupActor resets the row offset of each cached TileMap this battle uses: the player's,
		// and every entry for this mode and variant, or for the mode's groups in a special battle.
		lookupActor(CharacterStats.playerIndex);
		if (!this.isSpecialBattle()) {
			for (int i = 0; i < LookupTables.entryGrids[this.mode][this.variant].length; i++) {
				lookupActor(LookupTables.entryGrids[this.mode][this.variant][i][0]);
			}
		} else {
			for (int i = 0; i < LookupTables.entryGroups[this.mode].length; i++) {
				lookupActor(LookupTables.entryGroups[this.mode][i][0]);
			}
		}
		// All three layers share the mode's bounds and are added to the same map cell in this
		// order: effects, sorted battle actors, overlay.
		int bx = layerBounds[this.mode][0];
		int by = layerBounds[this.mode][1];
		int bw = layerBounds[this.mode][2];
		int bh = layerBounds[this.mode][3];
		this.effectLayer = new Container(bx, by, bw, bh);
		this.mapLayer.getCell(layerIndex[this.mode]).add(this.effectLayer);
		this.battleLayer = new SortedContainer(this, this, bx, by, bw, bh);
		this.mapLayer.getCell(layerIndex[this.mode]).add(this.battleLayer);
		this.overlayLayer = new Container(bx, by, bw, bh);
		this.mapLayer.getCell(layerIndex[this.mode]).add(this.overlayLayer);
		// This call must come before the PlayerInfoPanel below, because spawnEnemies or startMove is
		// where heroActor is first created.
		if (this.quickBattle) {
			this.spawnEnemies();
		} else {
			this.startMove(this.cursorX, this.cursorY);
		}
		// The music file is chosen per mode; for example, mode 5 maps through bgmIndex to
		// "/mid_battle3.mid", the same file as mode 3.
		MusicPlayer.getInstance().load(new StringBuffer("/mid_battle").append(bgmIndex[this.mode]).append(".mid").toString());
		MusicPlayer.getInstance().resume();
		MusicPlayer.getInstance().getCurrent().setVolume(50);
		this.hudLayer = new Container(0, 0, this.getWidth(), this.getHeight());
		this.getBackground().add(this.hudLayer);
		this.playerInfoPanel = new PlayerInfoPanel(this, this.heroActor, 0, 0, this.getWidth(), 60);
		this.hudLayer.add(this.playerInfoPanel);
		this.monsterBar = new MonsterBar(this, 0, this.getHeight() - 36, this.getWidth(), 36);
		this.hudLayer.add(this.monsterBar);
		this.hitIndicator = new HitIndicator(this, this.getWidth() - 48, 32, 48, 32);
		this.hudLayer.add(this.hitIndicator);
		// This hint is one-shot, because the flag is cleared before the dialog is shown.
		if (SaveData.arenaUnlocked) {
			SaveData.arenaUnlocked = false;
			this.showOverlay(new MessageDialog(TextRes.battleHint));
		}
		// Key input is enabled last, after every layer and HUD piece that handleKey and onKeysHeld
		// touch already exists.
		this.getBackground().setEventsEnabled(true);
		this.getBackground().addKeyListener(this);
	}
	
	protected final void paintChildren(ScreenPainter g, int clipX, int clipY, int clipW, int clipH) {
		// While the loading bar runs, children are neither drawn nor updated, and only paintSelf
		// draws.
		switch (this.state) {
		case STATE_NORMAL:
			super.paintChildren(g, clipX, clipY, clipW, clipH);
			break;
		case STATE_MOVING:
		default:
			break;
		}
	}
	
	protected final void paintSelf(ScreenPainter g, int clipX, int clipY, int clipW, int clipH) {
		switch (this.state) {
		case STATE_NORMAL:
			// The normal state clears to the mode's backdrop colour before the children draw.
			g.fillRectColor(0, 0, clipW, clipH, fillColors[this.mode]);
			break;
		case STATE_MOVING:
			g.fillRectColor(0, 0, clipW, clipH, 0);
			this.loadingBar.render(g, 0, 0, clipW, clipH);
			g.setColor(0xA70000);
			// The red fill sits 4 px inside the bar. Its width comes from MathUtil.scale of
			// progress out of 100 onto the bar's inner width.
			g.fillRect(this.loadingBar.getX() + 4, this.loadingBar.getY() + 4, 
					com.dalsalix.app.MathUtil.scale(this.progress, 100, this.loadingBar.getWidth() - 8), this.loadingBar.getHeight() - 8);
			g.setColorFrom(com.dalsalix.app.AppConfig.textColor);
			g.drawText("载入中...", getWidth() >> 1, this.loadingBar.getY() + (this.loadingBar.getHeight() - 6), 33);
			break;
		default:
			break;
		}
	}
	
	protected final void updateChildren(TickEvent event) {
		switch (this.state) {
		case STATE_NORMAL:
			super.updateChildren(event);
			break;
		case STATE_MOVING:
		default:
			break;
		}
	}

	protected final void updateSelf(TickEvent event) {
		switch (this.state) {
		case STATE_NORMAL:
			if (this.mapLayer != null) {
				int x;
				// The camera x is the hero's x minus half the screen. It is clamped below at 0 and
				// then above at cellCount minus width, so the upper clamp wins if the map is
				// narrower than the screen. For example, width 240 with the hero at 100 gives -20,
				// which becomes 0.
				if ((x = this.heroActor.getX() - (this.getWidth() >> 1)) < 0) {
					x = 0;
				}
				if (x > this.mapLayer.getCellCount() - this.getWidth()) {
					x = this.mapLayer.getCellCount() - this.getWidth();
				}
				
				int y;
				// The camera y is the hero's y plus 16, held between -16 and 0. For example, hero
				// y -40 gives -24, which is clamped to -16, so the map is placed at y 16.
				if ((y = this.heroActor.getY() + 16) < -16) {
					y = -16;
				}
				if (y > 0) {
					y = 0;
				}
				this.mapLayer.setPosition(-x, -y);
			}
			// In the flag-16 cell, until the room is cleared, each idle non-boss enemy is sent to
			// a random point inside the battle layer's margins on every tick that it is idle.
			if (!this.cleared && this.isAttackPhase() && this.enemies != null) {
				for (int i = 0; i < this.enemies.length; i++) {
					if (!this.enemies[i].isBoss() && this.enemies[i].isIdle()) {
						int rx = com.dalsalix.app.MathUtil.randomRange(16, this.battleLayer.getWidth() - 32);
						int ry = com.dalsalix.app.MathUtil.randomRange(4, this.battleLayer.getHeight() - 8);
						this.enemies[i].moveTo(rx, ry);
					}
				}
			}
			break;
		case STATE_MOVING:
			// Progress rises by 10 per tick, so 10 ticks reach 100 and the 11th tick switches back
			// to the normal state.
			if (this.progress < 100) {
				this.progress += 10;
				break;
			} else {
				this.state = STATE_NORMAL;
				// Re-arms skipFirstInput so the first held-keys event after loading is dropped.
				this.skipFirstInput = true;
			}
			break;
		default:
			break;
		}
	}
	
	
	public final int getMode() {
		return this.mode;
	}

	/** Same as getMode and getVariant, the names the results and rewards use. */
	public final int getType() {
		return this.mode;
	}

	public final int getStage() {
		return this.variant;
	}
	
	public final int getMapIndex() {
		return this.mapIndex;
	}
	
	public final void onBossDefeated(Enemy enemy) {
		// Every other enemy is knocked out: its timer and speed are zeroed, it is put in state 8,
		// given a z velocity of 4000, and then startDying is called.
		this.cleared = true;
		for (int i = 0; i < this.enemies.length; i++) {
			if (this.enemies[i] != enemy) {
				this.enemies[i].setTimer(0);
				this.enemies[i].setSpeed(0);
				this.enemies[i].changeState(8);
				this.enemies[i].setVelocityZ(4000);
				this.enemies[i].startDying();
			}
		}
		if (this.isSpecialBattle()) {
			// In a special battle, slot 0 is replaced by an actor of index 15 with variant 1 at
			// the layer centre and the boss's level. An exit marker with speed 1 is added, and the
			// player's score for this mode goes up by one.
			this.enemies[0] = (Enemy) Enemy.create(this, lookupActor(15), 15, 1, this.battleLayer.getWidth() >> 1, this.battleLayer.getHeight() >> 1);
			this.enemies[0].setLevel(enemy.getLevel());
			this.battleLayer.add(this.enemies[0]);
			this.battleLayer.add(new ExitMarker(this.heroActor, this.battleLayer.getWidth() - 24, -1, 1));
			int modeIndex = this.mode;
			SaveData.scores[CharacterStats.playerIndex][modeIndex]++;
		} else {
			int speed = 1;
			// The exit marker's speed is 1, or 2 in mode 5 when the player's choice 5 is not 3.
			if (this.mode == 5 && SaveData.choices[CharacterStats.playerIndex][5] != 3) {
				speed = 2;
			}
			this.cleared = true;
			// Neighbours of the current cell are opened before the StageScreen overlay and the
			// exit marker are added.
			this.markNeighbours();
			this.showOverlay(new StageScreen(this, 8, 0, this.getWidth() - 16, this.getHeight(), false));
			this.battleLayer.add(new ExitMarker(this.heroActor, this.battleLayer.getWidth() - 24, -1, speed));
		}
	}
	
	public final void onChestOpened(TreasureChest chest) {
		switch (chest.getVariant()) {
		case 0:
			// This loop runs once, so it gives at most one random drop, offset up to 16 px
			// sideways and 8 px vertically around the chest.
			for (int i = 0; i <= 0; i++) {
				Item consumable;
				if ((consumable = Item.randomDrop(100000000, chest.getLevel())) != null) {
					int dx = com.dalsalix.app.MathUtil.randomRange(-16, 16);
					int dy = com.dalsalix.app.MathUtil.randomRange(-8, 8);
					this.effectLayer.add(new ItemPickupIcon(this, consumable, chest.getX() - 8 + dx, chest.getY() - 8 + dy));
				}
			}
			break;
		case 1:
			int dx = com.dalsalix.app.MathUtil.randomRange(-16, 16);
			int dy = com.dalsalix.app.MathUtil.randomRange(-8, 8);
			// Variant 1 always yields an item, built from a random type and a kind chosen for the
			// chest level and the current player.
			Item weapon = Item.create(Item.randomType(true), Item.randomKind(chest.getLevel(), CharacterStats.playerIndex), chest.getLevel());
			this.effectLayer.add(new ItemPickupIcon(this, weapon, chest.getX() - 8 + dx, chest.getY() - 8 + dy));
			break;
		default:
			break;
		}
		// Any chest variant, including unknown ones, clears the room. Outside special battles it
		// also opens the neighbours and adds an exit marker with speed 0.
		this.cleared = true;
		if (!this.isSpecialBattle()) {
			this.markNeighbours();
			this.battleLayer.add(new ExitMarker(this.heroActor, this.battleLayer.getWidth() - 24, -1, 0));
		}
	}
	
	public final void onEnemyKilled(Enemy enemy) {
		SaveData.stats[CharacterStats.playerIndex][0]++;
		this.remaining--;
		// Gold is the enemy's level plus MathUtil.random(5), and achievements[4] doubles both gold
		// and exp. For example, level 10 with a roll of 3 gives 13 gold, or 26 with the
		// achievement.
		int gold = enemy.getLevel() + com.dalsalix.app.MathUtil.random(5);
		int exp = enemy.getExpReward();
		int totalGold = gold + (SaveData.achievements[4] ? gold : 0);
		int totalExp = exp + (SaveData.achievements[4] ? exp : 0);
		SaveData.gold[CharacterStats.playerIndex] += totalGold;
		int exp2 = SaveData.experience[CharacterStats.playerIndex] + totalExp;
		// Experience is stored in SaveData only below the level cap. At the cap the gain is not
		// stored, but it is still passed to heroActor.addExp below.
		if (SaveData.levels[CharacterStats.playerIndex] < SaveData.getLevelCap()) {
			SaveData.experience[CharacterStats.playerIndex] = exp2;
			// A kill raises the level by at most one. Reaching the expTable value for the current
			// level raises the level by one (capped) and resets experience to 0, so any surplus is
			// dropped. For example, needing 100, holding 90 and gaining 30 ends at the next level
			// with 0.
			if (SaveData.experience[CharacterStats.playerIndex] >= db.expTable[SaveData.levels[CharacterStats.playerIndex]]) {
				byte charIndex = CharacterStats.playerIndex;
				SaveData.experience[charIndex] = SaveData.experience[charIndex];
				SaveData.levels[CharacterStats.playerIndex] = (byte) Math.min(SaveData.levels[CharacterStats.playerIndex] + 1, SaveData.getLevelCap());
				SaveData.rank[CharacterStats.playerIndex]++;
				CharacterStats.recalculate();
				SaveData.experience[CharacterStats.playerIndex] = 0;
				if (Hero.instance != null) {
					Hero.instance.onActivate(false);
				}
				// This uses the static instance, which is null after onExit.
				if (instance != null) {
					instance.playerInfoPanel.setLevelValue(SaveData.levels[CharacterStats.playerIndex]);
					instance.playerInfoPanel.spawnParticles();
					if (SaveData.questUnlocked) {
						SaveData.questUnlocked = false;
						instance.showOverlay(new MessageDialog(TextRes.levelUpHint));
					}
					// The offer of PurchaseScreen 5 is shown on every level-up at level 25 or
					// above while achievements[5] stays false.
					if (SaveData.levels[CharacterStats.playerIndex] >= 25 && !SaveData.achievements[5]) {
						MessageDialog dlg = new MessageDialog(TextRes.unlockHint, 16, new PurchaseScreen(instance, 5));
						instance.showOverlay(dlg);
					}
				}
			}
		}
		this.heroActor.addGold(totalGold);
		this.heroActor.addExp(totalExp);
		Item drop;
		if (enemy.isBoss()) {
			drop = Item.create(Item.randomType(true), Item.randomKind(enemy.getLevel(), CharacterStats.playerIndex), enemy.getLevel());
		} else {
			// Bosses always drop an item. Other enemies call randomDrop with a chance of
			// MathUtil.scale(100 plus bonusLuck, 100, db.dropRate).
			drop = Item.randomDrop(com.dalsalix.app.MathUtil.scale(100 + CharacterStats.bonusLuck, 100, db.dropRate), enemy.getLevel());
		}
		if (drop != null) {
			this.effectLayer.add(new ItemPickupIcon(this, drop, enemy.getX() - 8, enemy.getY() - 8));
		}
		// Wave handling is skipped in the flag-16 cell, where only onBossDefeated clears the room.
		if (!this.isAttackPhase()) {
			if (this.isSpecialBattle()) {
				// In a quick battle, the next wave comes only when this one is gone and reserve
				// remains. With reserve at 0, the boss wave was the last.
				if (this.remaining <= 0 && this.reserve > 0) {
					this.spawnEnemies();
				}
			} else if (this.remaining <= 0) {
				// In a regular room, a flag-32 cell gets an index-15 actor with variant
				// MathUtil.random(2) at the centre instead of clearing; the instanceof check skips
				// this when slot 0 already holds a TreasureChest. Any other cell clears at once.
				if (this.hasFlag(this.cursorX, this.cursorY, (byte) 32)) {
					if (!(this.enemies[0] instanceof TreasureChest)) {
						this.enemies[0] = (Enemy) Enemy.create(this, lookupActor(15), 15, com.dalsalix.app.MathUtil.random(2), this.battleLayer.getWidth() >> 1, this.battleLayer.getHeight() >> 1);
						this.enemies[0].setLevel(enemy.getLevel());
						this.battleLayer.add(this.enemies[0]);
					}
				} else {
					this.cleared = true;
					this.markNeighbours();
					this.battleLayer.add(new ExitMarker(this.heroActor, this.battleLayer.getWidth() - 24, -1, 0));
				}
			}
		}
	}
	
	public final void openCommandMenu() {
		if (GameCanvas.hashMismatch1()) {
			return;
		}
		if (this.isSpecialBattle()) {
			this.showOverlay(new ArenaMenu(this));
		} else {
			this.showOverlay(new CommandMenu(this, 8, 8, this.getWidth() - 16, this.getHeight() - 16));
		}
	}
	
	private void markNeighbours() {
		byte cell = LookupTables.tileMaps[this.mapIndex][this.cursorX][this.cursorY];
		int step;
		// Each direction is tried only if its bit is set in exitMasks for this tile value: 1 for
		// x-1, 2 for x+1, 4 for y-1 and 8 for y+1. The step must also stay inside the grid and
		// land on a tile above 0, and such neighbours get flag 8.
		if ((LookupTables.exitMasks[cell] & 0x1) == 0x1 && (step = this.cursorX - 1) >= 0 && LookupTables.tileMaps[this.mapIndex][step][this.cursorY] > 0 && this.hasFlag(step, this.cursorY, (byte) 0)) {
			this.addFlag(step, this.cursorY, (byte) 8);
		}
		if ((LookupTables.exitMasks[cell] & 0x2) == 0x2 && (step = this.cursorX + 1) <= this.gridWidth - 1 && LookupTables.tileMaps[this.mapIndex][step][this.cursorY] > 0 && this.hasFlag(step, this.cursorY, (byte) 0)) {
			this.addFlag(step, this.cursorY, (byte) 8);
		}
		if ((LookupTables.exitMasks[cell] & 0x4) == 0x4 && (step = this.cursorY - 1) >= 0 && LookupTables.tileMaps[this.mapIndex][this.cursorX][step] > 0 && this.hasFlag(this.cursorX, step, (byte) 0)) {
			this.addFlag(this.cursorX, step, (byte) 8);
		}
		if ((LookupTables.exitMasks[cell] & 0x8) == 0x8 && (step = this.cursorY + 1) <= this.gridHeight - 1 && LookupTables.tileMaps[this.mapIndex][this.cursorX][step] > 0 && this.hasFlag(this.cursorX, step, (byte) 0)) {
			this.addFlag(this.cursorX, step, (byte) 8);
		}
	}
	
	public final int getCursorX() {
		return this.cursorX;
	}

	public final int getGridWidth() {
		if (GameCanvas.hashMismatch14()) {
			return 0;
		}
		return this.grid.length;
	}

	public final int getCursorY() {
		return this.cursorY;
	}

	public final int getGridHeight() {
		if (GameCanvas.hashMismatch1()) {
			return 0;
		}
		return this.grid[0].length;
	}
	
	public static TileMap lookupActor(int index) {
		// index must be 0 to 35. Any other key makes the Hashtable return null, and setRowOffset
		// then throws NullPointerException. The row offset is reset here because the TileMap is
		// shared.
		TileMap res = (TileMap) actorCache.get(new StringBuffer("Actor_").append(index).toString());
		res.setRowOffset(0);
		return res;
	}
	
	private void spawnEnemies() {
		// The wave size is MathUtil.randomRange(5, 6) capped by reserve, and is then taken out of
		// reserve. For example, reserve 4 gives a wave of 4 and leaves reserve at 0, which makes
		// this the boss wave.
		this.remaining = com.dalsalix.app.MathUtil.randomRange(5, 6);
		this.remaining = Math.min(this.remaining, this.reserve);
		this.reserve -= this.remaining;
		int groupCount = LookupTables.entryGroups[this.mode].length;
		if (this.enemies != null) {
			for (int i = 0; i < this.enemies.length; i++) {
				this.enemies[i] = null;
			}
		}
		this.enemies = new Enemy[this.remaining];
		for (int i = 0; i < this.enemies.length; i++) {
			boolean boss = false;
			int rx = com.dalsalix.app.MathUtil.randomRange(200, 400);
			int ry = com.dalsalix.app.MathUtil.randomRange(10, 60);
			int rl = com.dalsalix.app.MathUtil.random(groupCount);
			byte actorId = LookupTables.entryGroups[this.mode][rl][0];
			byte actorType = LookupTables.entryGroups[this.mode][rl][1];
			int level = SaveData.levels[CharacterStats.playerIndex] + 5;
			// Enemy 0 of the wave that empties reserve is the boss, taken from
			// LookupTables.entries for the mode.
			if (i == 0 && this.reserve <= 0) {
				actorId = LookupTables.entries[this.mode][0];
				actorType = LookupTables.entries[this.mode][1];
				level = SaveData.levels[CharacterStats.playerIndex] + 5;
				boss = true;
			}
			// The level is the player's level plus 5, capped by db.maxLevels for the mode.
			level = Math.min(db.maxLevels[this.mode], level);
			this.enemies[i] = (Enemy) Enemy.create(this, lookupActor(actorId), actorId, actorType, rx, ry);
			this.enemies[i].setBoss(boss);
			this.enemies[i].setLevel(level);
			this.enemies[i].onActivate(true);
			this.enemies[i].randomizeCooldown();
			this.battleLayer.add(this.enemies[i]);
		}
		// The hero is created only once, at 40, 40, and later waves keep it.
		if (this.heroActor == null) {
			this.heroActor = (Hero) Hero.create(this, lookupActor(CharacterStats.playerIndex), CharacterStats.playerIndex, 40, 40);
			this.heroActor.changeState(0);
			this.battleLayer.add(this.heroActor);
			this.heroActor.onActivate(true);
		}
	}
	
	public final void startMove(int targetX, int targetY) {
		// Both layers are emptied, which removes the hero too, so it is added back below.
		this.effectLayer.removeAll();
		this.cleared = false;
		this.state = STATE_MOVING;
		this.progress = 0;
		this.battleLayer.removeAll();
		// The cursor is updated before the enemy loop because isAttackPhase reads it for the boss
		// check on the target cell.
		this.cursorX = targetX;
		this.cursorY = targetY;
		this.remaining = 5;
		int groupCount = LookupTables.entryGrids[this.mode][this.variant].length;
		if (this.enemies != null) {
			for (int i = 0; i < this.enemies.length; i++) {
				this.enemies[i] = null;
			}
		}
		this.enemies = new Enemy[this.remaining];
		for (int i = 0; i < this.enemies.length; i++) {
			boolean boss = false;
			int rx = com.dalsalix.app.MathUtil.randomRange(200, 400);
			int ry = com.dalsalix.app.MathUtil.randomRange(10, 60);
			int rl = com.dalsalix.app.MathUtil.random(groupCount);
			byte actorId = LookupTables.entryGrids[this.mode][this.variant][rl][0];
			byte actorType = 0;
			// Regular enemies get variant 0 and level stageLevels plus MathUtil.random(5). In the
			// flag-16 cell, enemy 0 is the boss at stageLevels plus 5, or at level 90 in mode 5.
			int level = db.stageLevels[this.mode][this.variant] + com.dalsalix.app.MathUtil.random(5);
			if (i == 0 && this.isAttackPhase()) {
				actorId = LookupTables.entries[this.mode][0];
				actorType = LookupTables.entries[this.mode][1];
				level = db.stageLevels[this.mode][this.variant] + 5;
				boss = true;
				if (this.mode == 5) {
					level = 90;
				}
			}
			this.enemies[i] = (Enemy) Enemy.create(this, lookupActor(actorId), actorId, actorType, rx, ry);
			this.enemies[i].setBoss(boss);
			this.enemies[i].setLevel(level);
			this.enemies[i].onActivate(true);
			this.battleLayer.add(this.enemies[i]);
		}
		if (this.heroActor == null) {
			this.heroActor = (Hero) Hero.create(this, lookupActor(CharacterStats.playerIndex), CharacterStats.playerIndex, 40, 40);
			this.heroActor.changeState(0);
			this.heroActor.onActivate(true);
		} else {
			// An existing hero is stopped, moved back to 40, 40 at z 0, and reset to state 0.
			this.heroActor.stop();
			this.heroActor.setPositionWithZ(40, 40, 0);
			this.heroActor.stop();
			this.heroActor.changeState(0);
		}
		this.battleLayer.add(this.heroActor);
		byte[] row = this.grid[this.cursorX];
		int column = this.cursorY;
		// Flag 8 is cleared and flag 4 set on the entered cell.
		row[column] &= ~8;
		this.addFlag(this.cursorX, this.cursorY, (byte) 4);
		// Counts every entry, including revisits, but never exceeds walkableCount, so getExploredPercent
		// stays at 100 or below.
		this.stepCount = Math.min(this.stepCount + 1, this.walkableCount);
	}

	public final MonsterBar getMonsterBar() {
		return this.monsterBar;
	}

	public final HitIndicator getHitIndicator() {
		return this.hitIndicator;
	}

	public final Hero getHero() {
		return this.heroActor;
	}

	public final Enemy[] getEnemies() {
		return this.enemies;
	}

	public final SortedContainer getBattleLayer() {
		return this.battleLayer;
	}

	public final Container getEffectLayer() {
		return this.effectLayer;
	}

	public final Container getOverlayLayer() {
		return this.overlayLayer;
	}

	public final void handleKey(KeyEvent input) {
		if (GameCanvas.hashMismatch14()) {
			return;
		}
		int keyCode = input.getKeyCode();
		switch (keyCode) {
		// Three key codes cast skill slots 0, 1 and 2; the other three open the map, inventory and
		// options overlays.
		case 1:
			this.heroActor.castSkill(0);
			break;
		case 512:
			this.heroActor.castSkill(1);
			break;
		case 8192:
			this.heroActor.castSkill(2);
			break;
		case 128:
			int curX = this.cursorX;
			int curY = this.cursorY;
			// The map overlay's width uses the second grid dimension and its height the first, at
			// 24 px per cell plus 8. For example, a 5 by 4 grid gives 104 by 128, centred
			// horizontally, with 62 extra pixels of height.
			int width = this.grid[0].length * 24 + 8;
			int height = this.grid.length * 24 + 8;
			System.out.println(new StringBuffer("W=").append(width).append(" H=").append(height).toString());
			this.showOverlay(new MapScreen(this, (this.getWidth() - width) >> 1, 0, width, height + 62, curX, curY, false));
			break;
		case 32768:
			this.showOverlay(new InventoryScreen(this));
			break;
		case 65536:
			this.showOverlay(new OptionsScreen(this, 0, 0, this.getWidth(), this.getHeight()));
			break;
		default:
			break;
		}
	}

	public final void onKeysHeld(KeyEvent input) {
		if (GameCanvas.hashMismatch1()) {
			return;
		}
		// The first call after construction or after loading is dropped.
		if (this.skipFirstInput) {
			this.skipFirstInput = false;
			return;
		}
		// Holding either of these two codes calls onConfirm, and no movement happens.
		if (!input.isDown(16384) && !input.isDown(32)) {
			// Each direction moves the hero 8 px from its current position on one axis, keeping
			// the other axis's target, and only while its action is 0 or 1. The checks run in
			// order, so the first and third pairs together give a diagonal to x-8, y-8. The first
			// and second pairs together end at x+8, because the later call wins.
			if ((input.isDown(4096) || input.isDown(16)) && (this.heroActor.getAction() == 0 || this.heroActor.getAction() == 1)) {
				this.heroActor.moveTo(this.heroActor.getX() - 8, this.heroActor.getTargetY());
				this.heroActor.setSpeed(6);
			}
			if ((input.isDown(2048) || input.isDown(64)) && (this.heroActor.getAction() == 0 || this.heroActor.getAction() == 1)) {
				this.heroActor.moveTo(this.heroActor.getX() + 8, this.heroActor.getTargetY());
				this.heroActor.setSpeed(6);
			}
			if ((input.isDown(524288) || input.isDown(4)) && (this.heroActor.getAction() == 0 || this.heroActor.getAction() == 1)) {
				this.heroActor.moveTo(this.heroActor.getTargetX(), this.heroActor.getY() - 8);
				this.heroActor.setSpeed(6);
			}
			if ((input.isDown(1024) || input.isDown(256)) && (this.heroActor.getAction() == 0 || this.heroActor.getAction() == 1)) {
				this.heroActor.moveTo(this.heroActor.getTargetX(), this.heroActor.getY() + 8);
				this.heroActor.setSpeed(6);
			}
		} else {
			this.heroActor.onConfirm();
		}
	}

}
