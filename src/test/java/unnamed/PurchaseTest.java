/*
 * Covers SMS purchases from the town screen: how the shop menu routes to each product, cancelling,
 * a refused send, what each accepted product grants and saves, artifacts bought through the shops,
 * and the full-bag refusal. loadHeroes sets up heroes 2 down to 0 and clears achievements and hero
 * flags. buy sets the test connection to accept or refuse, adds the product, confirms it and waits
 * for the send. record reads the stores directly, so state can be compared before and after.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

import com.dalsalix.app.Harness;

/**
 * Paid items by SMS. The sms: connection is the test one: refused as the emulator refuses, or
 * accepted to see what a purchase grants.
 */
public class PurchaseTest {

	private BaseScreen screen;

	@Before
	public void loadHeroes() throws Exception {
		// Counting down makes index 0 the last hero set up, and so the current one.
		for (int i = 2; i >= 0; i--) {
			Fixtures.hero(i);
		}
		// Purchases set these flags, so each test starts with nothing bought.
		for (int i = 0; i < SaveData.achievements.length; i++) {
			SaveData.achievements[i] = false;
		}
		for (int i = 0; i < 3; i++) {
			SaveData.recruited[i] = SaveData.joined[i] = SaveData.retired[i] = false;
		}
		screen = (BaseScreen) Harness.show(new BaseScreen());
	}

	private Entity top() {
		return screen.getTopChild();
	}

	private static int type(Entity purchase) throws Exception {
		return ((Integer) Fixtures.field(PurchaseScreen.class, "type", purchase)).intValue();
	}

	/** Opens a product, confirms it with the left soft key and waits for the send. */
	private void buy(PurchaseScreen offer, boolean paid) throws Exception {
		// This must run before the send: it chooses whether the test connection accepts and leaves
		// sender null until a send happens, which cancellingSendsNothing relies on.
		Connection.reset(paid);
		screen.add(offer);
		Harness.step(2);
		Harness.key(Harness.SOFT_LEFT);
		Harness.step(2);
		// Blocks until the send is handled, so any grant is in place before the caller asserts.
		Connection.await();
	}

	private static byte[] record(String store, int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		try {
			// Record ids start at 1, and a store with fewer records gives null; opening with true
			// creates the store if it is missing.
			return rs.getNumRecords() >= id ? rs.getRecord(id) : null;
		} finally {
			rs.closeRecordStore();
		}
	}

	@Test
	public void theMenuOpensTheArtifactShopAndTheProducts() throws Exception {
		// Menu row 0 opens the artifact shop, and rows 1 to 5 open products of these types in
		// order; entry runs up to types.length, so entry 3 presses down three times and expects
		// type 8.
		int[] types = { 4, 11, 5, 8, 9 };
		for (int entry = 0; entry <= types.length; entry++) {
			screen.add(new ShopMenu(screen));
			Harness.step(2);
			for (int i = 0; i < entry; i++) {
				Harness.key(Harness.DOWN);
			}
			Harness.key(Harness.FIRE);
			Harness.step(2);
			if (entry == 0) {
				assertTrue(top() instanceof ShopScreen);
			} else {
				assertTrue(top() instanceof PurchaseScreen);
				assertEquals(types[entry - 1], type(top()));
			}
			// The right soft key closes the screen, so the background must be on top again before
			// the next round opens the menu anew.
			Harness.key(Harness.SOFT_RIGHT);
			Harness.step(2);
			assertSame(screen.getBackground(), top());
		}
	}

	@Test
	public void cancellingSendsNothing() throws Exception {
		Connection.reset(true);
		screen.add(new PurchaseScreen(screen, 4));
		Harness.step(2);
		Harness.key(Harness.SOFT_RIGHT);
		Harness.step(2);
		assertSame(screen.getBackground(), top());
		assertNull(Connection.sender);
	}

	@Test
	public void aRefusedSendGrantsAndSavesNothing() throws Exception {
		// The stored system and hero records are kept so that any write during the refused
		// purchase shows as a difference.
		byte[] system = record("WARRIOR_SYSTEM", 1);
		byte[] player = record("WARRIOR_PLAYER", 1);
		buy(new PurchaseScreen(screen, 5), false);
		// Product 5 is sent to the second service code of row 0.
		assertEquals("sms://" + ProductInfo.serviceCodes[0][1], Connection.address);
		assertFalse(SaveData.achievements[5]);
		assertArrayEquals(system, record("WARRIOR_SYSTEM", 1));
		assertArrayEquals(player, record("WARRIOR_PLAYER", 1));
	}

	@Test
	public void eachProductGrantsItsEffectAndIsSaved() throws Exception {
		CharacterStats.playerIndex = 0;
		SaveData.levels[0] = 30;
		SaveData.skills[0][1] = 3;
		// Types 0, 5 and 10 are each checked only by the achievement flag of the same number.
		int[] flags = { 0, 5, 10 };
		for (int i = 0; i < flags.length; i++) {
			buy(new PurchaseScreen(screen, flags[i]), true);
			assertTrue(SaveData.achievements[flags[i]]);
		}
		// The text of the last send begins with the first service code and a space.
		assertTrue(Connection.text.startsWith(ProductInfo.serviceCodes[0][0] + " "));
		buy(new PurchaseScreen(screen, 4), true);
		assertTrue(SaveData.recruited[2] && SaveData.achievements[4]);
		buy(new PurchaseScreen(screen, 8), true);
		assertTrue(SaveData.joined[1]);
		buy(new PurchaseScreen(screen, 11), true);
		assertTrue(SaveData.retired[0] && SaveData.achievements[11]);
		// Type 11 also sets the hero's medkit energy to 6, the upgraded refill amount.
		assertEquals(6, SaveData.energy[0]);
		buy(new PurchaseScreen(screen, 9), true);
		// Type 9 resets skill 1 from 3 to 0 and sets rank to 30, equal to the level 30 set above.
		assertEquals(0, SaveData.skills[0][1]);
		assertEquals(30, SaveData.rank[0]);

		// The records hold what was granted.
		SaveData.achievements[10] = false;
		// These values are cleared in memory so that loadSystem and loadPlayer can only bring them
		// back from the records.
		SaveData.rank[0] = 0;
		SaveData.retired[0] = false;
		assertTrue(SaveData.loadSystem());
		assertTrue(SaveData.loadPlayer(0));
		assertTrue(SaveData.achievements[10]);
		assertEquals(30, SaveData.rank[0]);
		assertTrue(SaveData.retired[0]);
	}

	@Test
	public void anArtifactFromTheShopGoesIntoTheBag() throws Exception {
		Connection.reset(true);
		screen.add(new ShopScreen(screen));
		Harness.step(2);
		// Three right presses reach the first slot of the shop grid, and two fires open the entry
		// and choose it, which opens a type 2 product.
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.FIRE);
		Harness.key(Harness.FIRE);
		Harness.step(2);
		assertEquals(2, type(top()));
		Harness.key(Harness.SOFT_LEFT);
		Harness.step(2);
		Connection.await();
		// Item 82 lands in bag slot 0 and is still there after the hero record is reloaded.
		assertEquals(82, SaveData.equipment[0][0].getId());
		assertTrue(SaveData.loadPlayer(0));
		assertEquals(82, SaveData.equipment[0][0].getId());
	}

	@Test
	public void ultimateEnhanceFromTheEnhanceShop() throws Exception {
		// Id 1 puts an item in bag slot 0 for the enhance shop to work on.
		SaveData.equipment[0][0].setId(1);
		Connection.reset(true);
		screen.add(new ShopPanel2(screen));
		Harness.step(2);
		Harness.key(Harness.FIRE);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		Harness.step(2);
		assertEquals(6, type(top()));
		Harness.key(Harness.SOFT_LEFT);
		Harness.step(2);
		Connection.await();
		// Type 6 sets the enhance level straight to the last index of enhanceLevels.
		assertEquals(Item.enhanceLevels.length - 1, SaveData.equipment[0][0].getEnhanceLevel());
	}

	@Test
	public void anArtifactNeedsAFreeBagSlot() throws Exception {
		// With every slot at id 1, no slot has id 0, the id an empty slot shows in the shop tests.
		for (int i = 0; i < SaveData.equipment[0].length; i++) {
			SaveData.equipment[0][i].setId(1);
		}
		buy(new PurchaseScreen(screen, 2, new Item(83)), true);
		// The bag is checked before the send, so sender stays null and a message dialog is shown
		// instead.
		assertNull(Connection.sender);
		assertEquals("背包已满，无法购买。", Fixtures.message(top()));
	}
}
