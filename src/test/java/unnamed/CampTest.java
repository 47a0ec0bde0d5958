/*
 * Tests hero select, the intro and the save slots. CampScene is loaded through Harness, keys are
 * pressed and frames stepped, and private hero selection is called by reflection. SaveData stays
 * in memory across tests, so each test first resets the intro and first-achievement flags. bytes()
 * writes items to a byte array so that saved and loaded items can be compared without equals.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

import com.dalsalix.app.Harness;

/**
 * Hero select and the save slots. Its keys lie behind the protection's check, so the tests
 * drive the dialogs above it and the code after the check.
 */
public class CampTest {

	@Before
	public void boot() throws Exception {
		Harness.boot();
		SaveData.tutorialDone = false;
		SaveData.achievements[0] = false;
	}

	private static CampScene camp() throws Exception {
		return (CampScene) Harness.show(new CampScene());
	}

	/**
	 * Writes each item in order with Item.write and returns the bytes, so that two arrays of items
	 * can be compared with assertArrayEquals.
	 */
	private static byte[] bytes(Item[] items) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		for (int i = 0; i < items.length; i++) {
			items[i].write(out);
		}
		return b.toByteArray();
	}

	@Test
	public void theIntroIsSeenOnceAndSelectingAHeroMakesItCurrent() throws Exception {
		SaveData.tutorialDone = true;
		CampScene camp = camp();
		assertTrue(camp.getTopChild() instanceof StoryDialog);
		// Each round presses FIRE and '#' and then steps two frames, for up to six rounds while a
		// StoryDialog is on top.
		for (int i = 0; i < 6 && camp.getTopChild() instanceof StoryDialog; i++) {
			Harness.key(Harness.FIRE);
			Harness.key('#');
			Harness.step(2);
		}
		assertEquals(camp.getBackground(), camp.getTopChild());
		// The field is set to true in memory and then loaded from the store, which proves the
		// stored value is false.
		SaveData.tutorialDone = true;
		assertTrue(SaveData.loadSystem());
		assertFalse(SaveData.tutorialDone);
		Method select = CampScene.class.getDeclaredMethod("selectHero", new Class[] { int.class });
		select.setAccessible(true);
		select.invoke(camp, new Object[] { Integer.valueOf(2) });
		assertEquals(2, CharacterStats.playerIndex);
	}

	@Test
	public void aSaveSlotRoundTrips() throws Exception {
		SaveData.resetPlayer(1);
		SaveData.levels[1] = 7;
		SaveData.gold[1] = 4321;
		SaveData.equipment[1][3] = Item.create(0, 1, 5);
		SaveData.inventory[1][1] = Item.create(1, 2, 6);
		// The bytes are taken before saving, so the comparison after the reset and load checks
		// what came back from the store.
		byte[] bag = bytes(SaveData.equipment[1]), worn = bytes(SaveData.inventory[1]);
		SaveData.savePlayer(1);
		SaveData.resetPlayer(1);
		assertTrue(SaveData.loadPlayer(1));
		assertEquals(7, SaveData.levels[1]);
		assertEquals(4321, SaveData.gold[1]);
		assertArrayEquals(bag, bytes(SaveData.equipment[1]));
		assertArrayEquals(worn, bytes(SaveData.inventory[1]));
	}

	@Test
	public void eachHeroStartsFreshWithItsOwnKit() {
		// Expected id of each hero's starting item in inventory slot 0, in hero order.
		int[] weapons = { 1, 10, 19 };
		for (int h = 0; h < 3; h++) {
			SaveData.levels[h] = 9;
			SaveData.dead[h] = true;
			SaveData.resetPlayer(h);
			assertEquals(1, SaveData.levels[h]);
			assertEquals(1000, SaveData.gold[h]);
			assertEquals(1, SaveData.skills[h][0]);
			assertEquals(3, SaveData.energy[h]);
			assertFalse(SaveData.dead[h]);
			assertEquals(weapons[h], SaveData.inventory[h][0].getId());
			assertEquals(0, SaveData.equipment[h][0].getId());
		}
	}

	@Test
	public void continueLoadsTheTown() throws Exception {
		CampScene camp = camp();
		// The menu is added by hand, and FIRE on its first entry loads the town.
		camp.add(new ResumeMenu(camp, 64, 64, 100, 100));
		Harness.step(2);
		Harness.key(Harness.FIRE);
		assertTrue(Harness.settle() instanceof TownScene);
	}

	@Test
	public void restartResetsTheSlotAndPlaysTheIntroIntoTown() throws Exception {
		CampScene camp = camp();
		SaveData.levels[0] = 12;
		SaveData.dead[0] = true;
		camp.add(new ResumeMenu(camp, 64, 64, 100, 100));
		Harness.step(2);
		// DOWN and FIRE choose the second entry, which opens the reset dialog. DOWN and FIRE again
		// confirm the reset of slot 0.
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		Harness.step(2);
		assertTrue(camp.getTopChild() instanceof ResetConfirmDialog);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals(1, SaveData.levels[0]);
		assertFalse(SaveData.dead[0]);
		// Steps up to 1000 frames while the intro plays and the camp is still the current scene.
		for (int i = 0; i < 1000 && Harness.scene() == camp; i++) {
			Harness.step(1);
		}
		assertTrue(Harness.settle() instanceof TownScene);
	}

}
