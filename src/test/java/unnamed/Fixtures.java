package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import com.dalsalix.app.Harness;

/**
 * Setup and reads shared by the tests. battle() builds a battle of area 0 as BattleScene.onLoad
 * does after its protection check (field layers, hero, HUD), so battle tests call the code that
 * lies after the checks.
 */
final class Fixtures {

	/** Boots the game with a fresh hero of the given index and its stats worked out. */
	static void hero(int index) throws Exception {
		Harness.boot();
		CharacterStats.playerIndex = (byte) index;
		SaveData.resetPlayer(index);
		CharacterStats.recalculate();
	}

	/** The text a MessageDialog shows. */
	static String message(Entity dialog) {
		assertTrue(dialog instanceof MessageDialog);
		return ((TextLabel) ((Container) ((Container) dialog).getChild(0)).getChild(0)).getText();
	}

	/** A private field of class c read from o. */
	static Object field(Class c, String name, Object o) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The battle of area 0 for the given hero, built past onLoad's check. */
	static BattleScene battle(int hero, boolean arena) throws Exception {
		hero(hero);
		BattleScene scene = new BattleScene(0, 0, arena);
		set(scene, "effectLayer", new Container(0, 14, 512, 50));
		set(scene, "battleLayer", new SortedContainer(scene, scene, 0, 14, 512, 50));
		set(scene, "overlayLayer", new Container(0, 14, 512, 50));
		Hero unit = Hero.create(scene, BattleScene.lookupActor(hero), hero, 40, 40);
		unit.onActivate(true);
		scene.getBattleLayer().add(unit);
		set(scene, "heroActor", unit);
		set(scene, "enemies", new Enemy[0]);
		set(scene, "playerInfoPanel", new PlayerInfoPanel(scene, unit, 0, 0, 240, 60));
		set(scene, "monsterBar", new MonsterBar(scene, 0, 284, 240, 36));
		set(scene, "hitIndicator", new HitIndicator(scene, 192, 32, 48, 32));
		return scene;
	}

	/** A kill's reward; the room check after it stops at the protection's check. */
	static void kill(BattleScene scene, Enemy enemy) {
		try {
			scene.onEnemyKilled(enemy);
			fail("onEnemyKilled goes on past the protection's check");
		} catch (NullPointerException e) {
			// isAttackPhase refuses while the protection holds.
		}
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	static int getInt(Object o, String name) throws Exception {
		return ((Integer) field(o.getClass(), name, o)).intValue();
	}
}
