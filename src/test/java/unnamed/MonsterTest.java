package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Monsters, bosses and the chest. The battle's field is built behind the protection's check in
 * BattleScene.onLoad, and Enemy's update starts with a check, so these tests start from
 * Fixtures's battle and call the attack and AI code that lies after the checks.
 */
public class MonsterTest {

	private BattleScene scene;
	private SortedContainer field;
	private Container drops;
	private Hero hero;

	/** The fixture's battle, with fixed rolls: no evasion or critical hit decides a test by chance. */
	private void battle(boolean arena) throws Exception {
		com.dalsalix.app.Harness.boot();
		Field rand = com.dalsalix.app.MathUtil.class.getDeclaredField("rand");
		rand.setAccessible(true);
		((java.util.Random) rand.get(null)).setSeed(7);
		scene = Fixtures.battle(0, arena);
		field = scene.getBattleLayer();
		drops = scene.getEffectLayer();
		hero = scene.getHero();
		hero.setPositionWithZ(40, 30, 0);
	}

	private void set(String name, Object value) throws Exception {
		Fixtures.set(scene, name, value);
	}

	private Enemy monster(int kind, int variant, int x, int y) {
		Enemy m = (Enemy) Enemy.create(scene, BattleScene.lookupActor(kind), kind, variant, x, y);
		m.setLevel(5);
		m.onActivate(true);
		field.add(m);
		return m;
	}

	private void tick(BaseUnit unit, int n) {
		for (int i = 0; i < n; i++) {
			unit.updateSelf(new TickEvent(com.dalsalix.app.GameCanvas.getInstance(), 0));
		}
	}

	@Test
	public void monsterAttackHurtsTheHeroInsideItsBoxOnly() throws Exception {
		battle(false);
		Enemy creature = monster(7, 0, 100, 30);
		creature.setDirection(0);
		hero.setPositionWithZ(112, 30, 0);
		long full = hero.getHp();
		creature.changeState(4);
		creature.setCol(1);
		assertTrue(hero.getHp() < full);
		assertEquals(2, hero.getState());
		assertEquals(1, Fixtures.getInt(scene, "hitCount"));

		// Behind the creature, or above the box's 64 px, the blow misses.
		long hurt = hero.getHp();
		hero.setPositionWithZ(80, 30, 0);
		creature.setCol(1);
		hero.setPositionWithZ(112, 30, 70000);
		creature.setCol(1);
		assertEquals(hurt, hero.getHp());
	}

	@Test
	public void hurtUnitIsKnockedBackAndGetsUpUnlessItHoldsItsAttack() throws Exception {
		battle(false);
		Enemy creature = monster(7, 0, 100, 30);
		hero.setPositionWithZ(112, 30, 0);
		creature.changeState(4);
		creature.setCol(1);
		tick(hero, 40);
		assertTrue(hero.getX() > 112);
		assertEquals(0, hero.getState());

		// An uninterruptible monster takes the damage but keeps its attack.
		Enemy boss = monster(14, 0, 300, 30);
		boss.changeState(4);
		assertFalse(boss.getHp() < boss.getMaxHp());
		assertTrue(boss.attack(hero, new Hitbox(280, 20, 0, 40, 20, 64000), 1000, 8, 8, 8000, 0));
		assertTrue(boss.getHp() < boss.getMaxHp());
		assertEquals(4, boss.getState());
	}

	@Test
	public void bossDeathKillsTheRest() throws Exception {
		battle(true);
		Enemy boss = monster(10, 0, 300, 30);
		boss.setBoss(true);
		Enemy a = monster(3, 0, 200, 20);
		Enemy b = monster(4, 0, 250, 40);
		set("enemies", new Enemy[] { boss, a, b });
		boss.setHp(0L);
		boss.afterHit(0L);
		assertTrue(scene.isCleared());
		assertEquals(8, a.getState());
		assertFalse(a.isHittable());
		assertFalse(b.isHittable());
		tick(a, 20);
		assertEquals(3, a.getState());
		// The arena's last boss leaves a chest in its place.
		assertTrue(scene.getEnemies()[0] instanceof TreasureChest);
	}

	@Test
	public void chestFallsInAndOpenedDropsAnItem() throws Exception {
		battle(false);
		Enemy chest = monster(15, 1, 200, 30);
		assertEquals(128000, chest.getZ());
		tick(chest, 20);
		assertEquals(0, chest.getZ());
		assertEquals(1L, chest.getHp());
		// Its death reaches onChestOpened after the scene's check; kind 1 always drops an item.
		scene.onChestOpened((TreasureChest) chest);
		assertEquals(1, drops.getChildCount());
		assertTrue(drops.getChild(0) instanceof ItemPickupIcon);
	}

	@Test
	public void arenaWaveDrawsFromItsGroupAndLowersTheReserve() throws Exception {
		battle(true);
		Method spawn = BattleScene.class.getDeclaredMethod("spawnEnemies");
		spawn.setAccessible(true);
		spawn.invoke(scene);
		Enemy[] wave = scene.getEnemies();
		assertTrue(wave.length == 5 || wave.length == 6);
		assertEquals(100 - wave.length, scene.getReserve());
		for (int i = 0; i < wave.length; i++) {
			assertTrue(wave[i].getKind() == 8 || wave[i].getKind() == 4);
			assertEquals(Math.min(db.maxLevels[0], SaveData.levels[0] + 5), wave[i].getLevel());
			assertFalse(wave[i].isBoss());
		}

		// The wave that spends the reserve is led by the area's boss.
		set("reserve", new Integer(3));
		spawn.invoke(scene);
		wave = scene.getEnemies();
		assertEquals(3, wave.length);
		assertEquals(0, scene.getReserve());
		assertTrue(wave[0] instanceof Fighter);
		assertTrue(wave[0].isBoss());
	}
}
