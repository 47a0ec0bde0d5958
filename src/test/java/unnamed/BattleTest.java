/*
 * Tests battle code by calling it directly instead of through the scene's key handlers. Each test
 * builds its scene with Fixtures, places enemies with enemy(), and advances single entities with
 * tick() rather than the whole canvas loop. Private methods such as markNeighbours and readData
 * are reached by reflection. SaveData is static, so values one test writes stay set for the tests
 * that follow.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Fixtures.kill;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.Test;

import com.dalsalix.app.Harness;

/**
 * The battle behind the protection: enter(), the key handlers and the room entry stop at its
 * checks, so each test starts from Fixtures's battle and calls the code that lies after the
 * checks.
 */
public class BattleTest {

	/**
	 * Builds a monster of the given kind at the given level, activates it and adds it to the
	 * battle layer. It is not added to the scene's enemies array, so tests that need it hit set
	 * that array with Fixtures.set, because hero attacks loop over getScene().getEnemies().
	 */
	private static Enemy enemy(BattleScene scene, int kind, int x, int y, int level) {
		Enemy m = (Enemy) Enemy.create(scene, BattleScene.lookupActor(kind), kind, 0, x, y);
		m.setLevel(level);
		m.onActivate(true);
		scene.getBattleLayer().add(m);
		return m;
	}

	/**
	 * Calls update on one entity n times, so only that entity moves on. Harness.boot returns the
	 * cached canvas after the first call and only supplies the event's source.
	 */
	private static void tick(Entity e, int n) throws Exception {
		for (int i = 0; i < n; i++) {
			e.update(new TickEvent(Harness.boot(), 0));
		}
	}

	@Test
	public void roomsHaveOneStartOneBossRoomAndChestRoomsAndAClearedRoomOpensItsExits() throws Exception {
		Harness.boot();
		// markNeighbours is private and takes no arguments, so it is fetched and opened by
		// reflection.
		Method mark = BattleScene.class.getDeclaredMethod("markNeighbours", new Class[0]);
		mark.setAccessible(true);
		// run % 5 and run % 4 go through all 20 pairs of the two indexes in 20 runs, because 5 and
		// 4 share no factor.
		for (int run = 0; run < 20; run++) {
			BattleScene scene = new BattleScene(run % 5, run % 4);
			byte[] range = LookupTables.ranges[run % 5][run % 4];
			assertTrue(scene.getMapIndex() >= range[0] && scene.getMapIndex() <= range[1]);
			byte[][] map = LookupTables.tileMaps[scene.getMapIndex()];
			int starts = 0, bosses = 0, firstX = -1, firstY = -1;
			for (int x = 0; x < map.length; x++) {
				for (int y = 0; y < map[0].length; y++) {
					// A tile value of 0 means no room, as the open check below also assumes, and
					// values 1 to 4 count as dead ends.
					boolean deadEnd = map[x][y] > 0 && map[x][y] <= 4;
					// Rows are scanned in order, so firstX and firstY hold the first dead end,
					// which must be the start room.
					if (deadEnd && firstX < 0) {
						firstX = x;
						firstY = y;
					}
					// Each map must have exactly one room with flag 2 (start) and one with flag 16
					// (boss).
					starts += scene.hasFlag(x, y, (byte) 2) ? 1 : 0;
					bosses += scene.hasFlag(x, y, (byte) 16) ? 1 : 0;
					// Boss and chest rooms are dead ends other than the start.
					if (scene.hasFlag(x, y, (byte) 16) || scene.hasFlag(x, y, (byte) 32)) {
						assertTrue(deadEnd && !scene.hasFlag(x, y, (byte) 2));
					}
				}
			}
			assertEquals(1, starts);
			assertEquals(1, bosses);
			assertTrue(scene.hasFlag(firstX, firstY, (byte) 2));
			assertEquals(firstX, scene.getCursorX());
			assertEquals(firstY, scene.getCursorY());

			mark.invoke(scene, new Object[0]);
			// Bits 1, 2, 4 and 8 of the mask mean up, down, left and right, as in steps. With a
			// mask of 5, only the rooms above and to the left can be opened, and only if they
			// exist.
			int exits = LookupTables.exitMasks[map[firstX][firstY]];
			int[][] steps = { { -1, 0, 1 }, { 1, 0, 2 }, { 0, -1, 4 }, { 0, 1, 8 } };
			for (int i = 0; i < steps.length; i++) {
				int x = firstX + steps[i][0], y = firstY + steps[i][1];
				// Neighbours outside the map are skipped.
				if (x >= 0 && y >= 0 && x < map.length && y < map[0].length) {
					boolean open = (exits & steps[i][2]) != 0 && map[x][y] > 0;
					assertEquals(open, scene.hasFlag(x, y, (byte) 8));
				}
			}
		}
	}

	@Test
	public void heroWalksAndItsAttackHitsAUnitInsideItsBoxButNotOneOutside() throws Exception {
		BattleScene scene = Fixtures.battle(0, false);
		Hero hero = scene.getHero();
		// A held arrow sets an 8 px walk target at speed 6.
		hero.moveTo(hero.getX() + 8, hero.getTargetY());
		hero.setSpeed(6);
		tick(hero, 1);
		assertEquals(46, hero.getX());
		assertEquals(1, hero.getState());
		tick(hero, 2);

		Enemy near = enemy(scene, 10, 80, 40, 5);
		Enemy far = enemy(scene, 10, 200, 40, 5);
		// Replaces the enemies array so that the combo's damage loop reaches only these two
		// monsters.
		Fixtures.set(scene, "enemies", new Enemy[] { near, far });
		// From idle, confirm starts combo state 4, which deals its hit on frame 1. With the hero
		// at x 46 and facing other than 1, Warrior's box runs from 42 to 130, so the monster at 80
		// is hit and the one at 200 is not.
		hero.onConfirm();
		assertEquals(4, hero.getState());
		tick(hero, 1);
		assertTrue(near.getHp() < near.getMaxHp());
		assertEquals(far.getMaxHp(), far.getHp());
		// Hero 0 gains mana when its combo lands.
		assertTrue(hero.getMana() > 0);
	}

	@Test
	public void theArchersShotHitsAMonsterStandingOnTheGround() throws Exception {
		BattleScene scene = Fixtures.battle(1, false);
		Hero hero = scene.getHero();
		Enemy foe = enemy(scene, 10, 80, 40, 5);
		Fixtures.set(scene, "enemies", new Enemy[] { foe });
		hero.onConfirm();
		// The shot flies at hand height, 41000 above the ground the monster stands on.
		for (int i = 0; i < 20 && foe.getHp() == foe.getMaxHp(); i++) {
			tick(hero, 1);
			Container field = scene.getBattleLayer();
			// Walks the children from the end, so a child removed during its own tick does not
			// cause the next child to be skipped.
			for (int c = field.getChildCount() - 1; c >= 0; c--) {
				if (field.getChild(c) instanceof EnemyWander) {
					tick(field.getChild(c), 1);
				}
			}
		}
		assertEquals(0, foe.getZ());
		assertTrue(foe.getHp() < foe.getMaxHp());
	}

	@Test
	public void aSkillIsRefusedWithoutManaOrUnlearnedAndSpendsItsCostWhenCast() throws Exception {
		// For each of the three heroes: too little mana is refused, an unlearned skill 2 is
		// refused even with ten times the cost, and cost + 7 mana casts skill 0 and leaves 7. Hero
		// 0 enters state 10 and the others state 5.
		for (int h = 0; h < 3; h++) {
			Hero hero = Fixtures.battle(h, false).getHero();
			int cost = SkillIcon.costTable[h][0];
			hero.setMana(cost - 1);
			hero.castSkill(0);
			assertEquals(0, hero.getState());
			assertEquals(cost - 1, hero.getMana());

			SaveData.skills[h][2] = 0;
			hero.setMana(cost * 10);
			hero.castSkill(2);
			assertEquals(0, hero.getState());
			assertEquals(cost * 10, hero.getMana());

			hero.setMana(cost + 7);
			hero.castSkill(0);
			assertEquals(h == 0 ? 10 : 5, hero.getState());
			assertEquals(7, hero.getMana());
		}

		// Hero 0's unlearned skill 0 does not cast its learned skill 1 instead.
		Hero hero = Fixtures.battle(0, false).getHero();
		// In Warrior's castSkill, case 0 returns after its own check, so a failed skill 0 never
		// falls through to the skill 1 branch.
		SaveData.skills[0][0] = 0;
		SaveData.skills[0][1] = 1;
		hero.setMana(100000);
		hero.castSkill(0);
		assertEquals(0, hero.getState());
		assertEquals(100000, hero.getMana());
	}

	@Test
	public void aSpriteFileReadsWholeFromAStreamThatGivesOneByteAtATime() throws Exception {
		// Writes a sprite record field by field, so that after reading, the three palette bytes
		// and the one clip of four shorts can be checked.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("/sprite0.png");
		out.writeBoolean(true);
		out.writeShort(0);
		out.writeShort(3);
		out.write(new byte[] { 1, 2, 3 });
		out.writeBoolean(false);
		out.writeByte(1);
		out.writeShort(5);
		out.writeShort(6);
		out.writeShort(7);
		out.writeShort(8);
		out.writeByte(0);
		out.writeByte(0);
		// Each read returns at most one byte, so readData passes only if it keeps reading until
		// every byte it asked for has arrived.
		InputStream trickle = new ByteArrayInputStream(bytes.toByteArray()) {
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		TileMap map = new TileMap();
		Method read = TileMap.class.getDeclaredMethod("readData", new Class[] { DataInputStream.class });
		read.setAccessible(true);
		read.invoke(map, new Object[] { new DataInputStream(trickle) });
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) Fixtures.field(TileMap.class, "paletteData", map));
		assertArrayEquals(new short[] { 5, 6, 7, 8 }, ((short[][]) Fixtures.field(TileMap.class, "clips", map))[0]);
	}

	@Test
	public void theHeroIsHurtCountedAndDiesAtZeroHp() throws Exception {
		BattleScene scene = Fixtures.battle(0, false);
		Hero hero = scene.getHero();
		Enemy foe = enemy(scene, 10, 60, 40, 5);
		long hp = hero.getHp();
		// What a monster's attack does once its box holds the hero and the rolls are made.
		hero.applyDamage(foe, false, 1000, 4, 8, 0);
		assertEquals(hp - 1000, hero.getHp());
		assertEquals(2, hero.getState());
		assertEquals(1, Fixtures.getInt(scene, "hitCount"));
		// Hero 0 gains mana when hit.
		assertEquals(5000, hero.getMana());

		// A hit equal to the remaining hp takes it to 0. After 30 ticks the hero is in state 3,
		// and this hit also counts in hitCount.
		hero.applyDamage(foe, false, hero.getHp(), 4, 8, 8000);
		assertEquals(0, hero.getHp());
		tick(hero, 30);
		assertEquals(3, hero.getState());
		assertEquals(2, Fixtures.getInt(scene, "hitCount"));
	}

	@Test
	public void aKillLevelsUpAtTheExpThresholdAndNotPast25WithoutThePurchase() throws Exception {
		BattleScene scene = Fixtures.battle(0, false);
		SaveData.questUnlocked = false;
		SaveData.achievements[4] = false;
		SaveData.achievements[5] = false;
		// A level 8 monster gives 8 * 8 / 2 = 32 exp, and level 1 needs 31.
		kill(scene, enemy(scene, 3, 100, 30, 8));
		assertEquals(2, SaveData.levels[0]);
		assertEquals(0, SaveData.experience[0]);
		assertEquals(1, SaveData.rank[0]);
		// A level 2 monster gives 2 * 2 / 2 = 2 exp, which stays below the next threshold.
		kill(scene, enemy(scene, 3, 100, 30, 2));
		assertEquals(2, SaveData.experience[0]);

		SaveData.levels[0] = 25;
		SaveData.experience[0] = 0;
		// At level 25 without the purchase, a level 50 monster's 50 * 50 / 2 = 1250 exp neither
		// raises the level nor is kept as experience.
		kill(scene, enemy(scene, 3, 100, 30, 50));
		assertEquals(25, SaveData.levels[0]);
		assertEquals(0, SaveData.experience[0]);
	}
}
