/*
 * Drives the world map scene through the harness with hero 0's save data preset, and checks what
 * each node opens when confirmed. The setup runs before each test, and most tests adjust SaveData
 * further before show() builds the scene. moveTo walks the cursor by simulated key holds, and
 * confirm presses FIRE and reads the top child. That child equals the background when nothing
 * opened.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.dalsalix.app.Harness;

/**
 * The world map with hero 0 loaded: moving to nodes, stage select and the arena entry. The
 * battle's own load lies behind the protection's check; the tests read the scene handed to it.
 */
public class WorldMapTest {

	private WorldMapScene map;

	@Before
	public void loadHero() throws Exception {
		Fixtures.hero(0);
		SaveData.shopUnlocked = false;
		SaveData.achievements[10] = false;
		// Area access follows buffs[0][0]: aLockedAreaIsPassedOver clears it, and the map then
		// selects no node.
		SaveData.buffs[0][0] = SaveData.buffs[0][2] = 1;
		// theFirstVisitShowsHelpAndAdvancesTheQuests expects show() to raise this flag from 1 to
		// 2.
		SaveData.flags[0][0] = 1;
	}

	private void show() throws Exception {
		map = (WorldMapScene) Harness.show(new WorldMapScene());
	}

	/** Holds the arrows towards a node, across first, until the cursor snaps to it. */
	private void moveTo(int node) throws Exception {
		int[] p = ((int[][]) Fixtures.field(WorldMapScene.class, "NODES", map))[node];
		Mover cursor = (Mover) Fixtures.field(WorldMapScene.class, "mapCursor", map);
		// The 200-hold cap keeps an unreachable node from looping forever; the assertion after the
		// loop reports the failure instead.
		for (int i = 0; i < 200 && WorldMapScene.getSelectedNode(map) != node; i++) {
			// The target is the node's point less 16 on each axis, compared with the cursor
			// position.
			int dx = p[2] - 16 - cursor.getX(), dy = p[3] - 16 - cursor.getY();
			// Horizontal offsets of 8 or more are closed first; for example dx = 5 and dy = -30
			// press UP.
			int key = Math.abs(dx) >= 8 ? (dx > 0 ? Harness.RIGHT : Harness.LEFT) : (dy > 0 ? Harness.DOWN : Harness.UP);
			Harness.hold(key, 4);
		}
		assertEquals(node, WorldMapScene.getSelectedNode(map));
		Harness.step(20);
	}

	private Entity confirm() {
		Harness.key(Harness.FIRE);
		Harness.step(2);
		return map.getTopChild();
	}

	@Test
	public void theFirstVisitShowsHelpAndAdvancesTheQuests() throws Exception {
		SaveData.shopUnlocked = true;
		SaveData.choices[0][0] = 1;
		show();
		assertTrue(map.getTopChild() instanceof StoryDialog);
		assertEquals(2, SaveData.choices[0][0]);
		assertEquals(2, SaveData.flags[0][0]);
	}

	@Test
	public void theTownNodeReturnsToTown() throws Exception {
		show();
		moveTo(1);
		moveTo(0);
		confirm();
		assertTrue(Harness.settle() instanceof TownScene);
	}

	@Test
	public void aLockedAreaIsPassedOver() throws Exception {
		SaveData.buffs[0][0] = 0;
		show();
		Harness.hold(Harness.UP, 12);
		assertEquals(-1, WorldMapScene.getSelectedNode(map));
		assertEquals(map.getBackground(), confirm());
	}

	@Test
	public void stageSelectSavesTheHeroAndHandsTheBattleAreaAndRank() throws Exception {
		show();
		moveTo(1);
		assertTrue(confirm() instanceof LevelSelect);
		Harness.key(Harness.DOWN);
		SaveData.gold[0] = 777;
		// A different instance after FIRE shows that a new battle was built.
		BattleScene before = BattleScene.instance;
		Harness.key(Harness.FIRE);
		BattleScene battle = BattleScene.instance;
		assertNotSame(before, battle);
		assertEquals(0, battle.getMode());
		assertEquals(1, battle.getVariant());
		// Zeroing gold and then reloading hero 0 restores 777 only if stage select saved the hero.
		SaveData.gold[0] = 0;
		assertTrue(SaveData.loadPlayer(0));
		assertEquals(777, SaveData.gold[0]);
	}

	@Test
	public void aPaidAreaOpensThePurchase() throws Exception {
		show();
		moveTo(3);
		assertTrue(confirm() instanceof PurchaseScreen);
	}

	@Test
	public void theCastleOpensOnlyWhenPaidAndLeaveCloses() throws Exception {
		SaveData.buffs[0][5] = 1;
		show();
		moveTo(6);
		// The castle stays shut while achievements[10] is false, even with buffs[0][5] set.
		assertEquals(map.getBackground(), confirm());
		SaveData.achievements[10] = true;
		assertTrue(confirm() instanceof LevelSelect);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		Harness.step(2);
		assertEquals(map.getBackground(), map.getTopChild());
	}

	@Test
	public void theArenaEntryStartsAQuickBattle() throws Exception {
		SaveData.scores[0][0] = 4;
		show();
		moveTo(7);
		ModeScreen arena = (ModeScreen) confirm();
		// The label shows the score of 4 set above.
		assertEquals("通关:  4", ((TextLabel) arena.getChild(1)).getText());
		Harness.key(Harness.FIRE);
		BattleScene battle = BattleScene.instance;
		assertEquals(0, battle.getMode());
		assertTrue(battle.isSpecialBattle());
		assertEquals(100, battle.getReserve());
	}
}
