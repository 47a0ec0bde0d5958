/*
 * Exercises the town's item services for hero 0 holding 100000 gold: buying from the level and
 * random shops, refusals for too little gold and a full bag, selling in the three shops,
 * enhancing, forging, identifying, the depot, medkit refills and the enhance detail view. Each
 * service is added as a dialog to a fresh BaseScreen and driven by keys. The cursor starts on bag
 * slot 0, three right presses reach the right grid, and deal's two fires open a popup and choose
 * its first entry. Results are read from SaveData and from the shops' slots and labels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import com.dalsalix.app.Harness;
import com.dalsalix.app.MathUtil;

/**
 * The town services, each opened on a screen behind the protection with hero 0 loaded.
 */
public class ShopTest {

	private BaseScreen screen;

	@Before
	public void loadHero() throws Exception {
		Fixtures.hero(0);
		// The gold is well above the prices, so a purchase fails only where a test lowers it.
		SaveData.gold[0] = 100000;
		screen = (BaseScreen) Harness.show(new BaseScreen());
	}

	private Entity open(Dialog service) {
		screen.add(service);
		// Two steps let the dialog open before keys are sent and top() is read.
		Harness.step(2);
		return top();
	}

	private Entity top() {
		return screen.getTopChild();
	}

	private static Item[] bag() {
		return SaveData.equipment[0];
	}

	/** Moves the cursor from bag slot 0 to the first slot of the right grid. */
	private static void toRightGrid() {
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
	}

	/** Chooses entry 0 of the popup the cursor opens. */
	private static void deal() {
		Harness.key(Harness.FIRE);
		Harness.key(Harness.FIRE);
	}

	/**
	 * Reseeds the shared random source so the next roll is fixed; the enhance test relies on the
	 * rolls that seeds 2 and 13 give.
	 */
	private static void seed(long seed) throws Exception {
		((Random) Fixtures.field(MathUtil.class, "rand", null)).setSeed(seed);
	}

	@Test
	public void buyAtTheLevelShop() {
		ShopPanel shop = (ShopPanel) open(new ShopPanel(screen));
		toRightGrid();
		Item stock = ShopPanel.getItemSlots(shop)[0].getItem();
		int id = stock.getId();
		int price = stock.getPrice();
		deal();
		// The bought item goes into bag slot 0, which is empty for a fresh hero.
		assertEquals(id, bag()[0].getId());
		assertEquals(100000 - price, SaveData.gold[0]);
		// The sold stock slot is left empty, with id 0.
		assertEquals(0, ShopPanel.getItemSlots(shop)[0].getItem().getId());
		// The gold label shows the new total followed by G.
		assertEquals(SaveData.gold[0] + "G", ShopPanel.getGoldLabel(shop).getText());
	}

	@Test
	public void buyAtTheRandomShop() {
		ShopScene shop = (ShopScene) open(new ShopScene(screen));
		toRightGrid();
		Item stock = ShopScene.getPriceSlots(shop)[0].getItem();
		int id = stock.getId();
		int price = stock.getPrice();
		deal();
		assertEquals(id, bag()[0].getId());
		// The random shop's item grid shows the bag's own Item object.
		assertSame(bag()[0], ShopScene.getItemSlots(shop)[0].getItem());
		assertEquals(100000 - price, SaveData.gold[0]);
		assertEquals(0, ShopScene.getPriceSlots(shop)[0].getItem().getId());
	}

	@Test
	public void buyingRefusesTooLittleGoldAndAFullBag() {
		SaveData.gold[0] = 0;
		open(new ShopPanel(screen));
		toRightGrid();
		deal();
		// With 0 gold the purchase is refused, and bag slot 0 stays empty.
		assertEquals("金钱不够！", Fixtures.message(top()));
		assertEquals(0, bag()[0].getId());

		// Fire closes the message before the next shop opens.
		Harness.key(Harness.FIRE);
		SaveData.gold[0] = 100000;
		// Every bag slot is filled with id 1, so the random shop refuses and the gold stays at
		// 100000.
		for (int i = 0; i < bag().length; i++) {
			bag()[i].setId(1);
		}
		open(new ShopScene(screen));
		toRightGrid();
		deal();
		assertEquals("背包满了！", Fixtures.message(top()));
		assertEquals(100000, SaveData.gold[0]);
	}

	@Test
	public void sellInAllThreeShops() {
		Dialog[] shops = { new ShopPanel(screen), new ShopScene(screen), new ShopScreen(screen) };
		for (int i = 0; i < shops.length; i++) {
			// Item 10 is put back in slot 0 on each round, and deal on slot 0 sells it.
			bag()[0].setId(10);
			int price = bag()[0].getPrice();
			int gold = SaveData.gold[0];
			open(shops[i]);
			deal();
			// A sale pays a quarter of the price, price >> 2; a price of 100 pays 25 gold.
			assertEquals(gold + (price >> 2), SaveData.gold[0]);
			assertEquals(0, bag()[0].getId());
			// Fire closes the result, and the right soft key closes the shop before the next one
			// opens.
			Harness.key(Harness.FIRE);
			Harness.key(Harness.SOFT_RIGHT);
			Harness.step(2);
		}
		// Gold stops at 99999999.
		SaveData.gold[0] = 99999990;
		bag()[0].setId(10);
		open(new ShopPanel(screen));
		deal();
		assertEquals(99999999, SaveData.gold[0]);
	}

	@Test
	public void enhanceRollsAgainstTheChanceAndChargesEitherWay() throws Exception {
		bag()[0].setId(1);
		open(new ShopPanel2(screen));
		// The cost is read at level 0, and the second attempt also starts from level 0, so each
		// attempt charges this same amount.
		int cost = bag()[0].getEnhanceCost();
		Harness.key(Harness.FIRE);
		seed(2); // the roll is 8, below the chance of 90
		Harness.key(Harness.FIRE);
		// Success raises the level from 0 to 1 and charges the cost once.
		assertEquals(1, bag()[0].getEnhanceLevel());
		assertEquals("强化成功！", Fixtures.message(top()));
		assertEquals(100000 - cost, SaveData.gold[0]);

		Harness.key(Harness.FIRE);
		// The level goes back to 0 so the failed attempt is charged the same cost as the first.
		bag()[0].setEnhanceLevel(0);
		Harness.key(Harness.FIRE);
		seed(13); // the roll is 92
		Harness.key(Harness.FIRE);
		assertEquals(0, bag()[0].getEnhanceLevel());
		assertEquals("强化失败！", Fixtures.message(top()));
		// A failed roll keeps level 0 but still charges, so two attempts cost 2 * cost.
		assertEquals(100000 - 2 * cost, SaveData.gold[0]);

		Harness.key(Harness.FIRE);
		// At the last index of enhanceLevels the shop refuses before charging, so the gold stays
		// at two charges.
		bag()[0].setEnhanceLevel(Item.enhanceLevels.length - 1);
		deal();
		assertEquals("无法再强化了！", Fixtures.message(top()));
		assertEquals(100000 - 2 * cost, SaveData.gold[0]);
	}

	@Test
	public void forgeRerollsAnInscriptionAndRefusesArtifacts() {
		bag()[0].setId(1);
		// Bonus 0 gets a value of 100000, above the range checked below, so the check passes only
		// once the value has been rerolled.
		bag()[0].getBonus(0).set(1, 0, 100000);
		int price = bag()[0].getPrice();
		open(new ForgePanel(screen));
		deal();
		int value = bag()[0].getBonus(0).getValue();
		assertTrue(value >= db.effectRanges[1][0][0] && value <= db.effectRanges[1][0][1]);
		// The forge charges the item's price, which was read before the reroll.
		assertEquals(100000 - price, SaveData.gold[0]);

		Harness.key(Harness.SOFT_RIGHT);
		Harness.step(2);
		// Id 82 is the artifact also bought in PurchaseTest; the forge refuses it and charges
		// nothing.
		bag()[0].setId(82);
		open(new ForgePanel(screen));
		Harness.key(Harness.FIRE);
		assertEquals("橙色装备无法改变铭文！", Fixtures.message(top()));
		assertEquals(100000 - price, SaveData.gold[0]);
	}

	@Test
	public void identifyChargesAndMarksTheItem() {
		Item item = Item.create(2, 1, 1);
		bag()[0].copyFrom(item);
		assertFalse(bag()[0].getFlag().getValue());
		Inventory inventory = (Inventory) open(new Inventory(screen));
		// Identifying charges the item's price and sets its flag; a second identify is refused.
		deal();
		assertTrue(bag()[0].getFlag().getValue());
		assertEquals(100000 - item.getPrice(), SaveData.gold[0]);
		assertEquals(SaveData.gold[0] + "G", Inventory.getGoldLabel(inventory).getText());
		deal();
		assertEquals("已经鉴定过了！", Fixtures.message(top()));
	}

	@Test
	public void depotRoundTripThroughItsRecord() throws Exception {
		bag()[0].setId(5);
		open(new DepotScreen(screen));
		// From bag slot 0, a single fire moves the item into depot slot 0, with no popup.
		Harness.key(Harness.FIRE);
		assertEquals(0, bag()[0].getId());
		assertEquals(5, SaveData.depot[0].getId());
		Harness.key(Harness.SOFT_RIGHT);
		Harness.step(2);
		assertSame(screen.getBackground(), top());

		// The depot is blanked in memory to show that reopening it reloads the slot from its
		// record.
		SaveData.depot[0] = new Item();
		open(new DepotScreen(screen));
		assertEquals(5, SaveData.depot[0].getId());
		toRightGrid();
		Harness.key(Harness.FIRE);
		assertEquals(5, bag()[0].getId());
		assertEquals(0, SaveData.depot[0].getId());
		Harness.key(Harness.SOFT_RIGHT);
		Harness.step(2);
		// Closing the depot saved it, so reloading gives the emptied slot.
		assertTrue(SaveData.loadDepot());
		assertEquals(0, SaveData.depot[0].getId());
	}

	@Test
	public void medkitRefillGivesThreeOrSixWithTheUpgrade() {
		String[] items = { "对话", "补充医疗包", "升级医疗包" };
		// Energy starts at 0 with the upgrade flag, achievement 11, off.
		SaveData.energy[0] = 0;
		SaveData.achievements[11] = false;
		open(new ShopMenu2(screen, items, 0, 0, 0, 0, 1));
		// Down moves from the talk entry to the refill entry.
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals(3, SaveData.energy[0]);

		// Fire closes the result before the menu opens again with the upgrade on.
		Harness.key(Harness.FIRE);
		SaveData.achievements[11] = true;
		open(new ShopMenu2(screen, items, 0, 0, 0, 0, 1));
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals(6, SaveData.energy[0]);
		// The flag is reset so it does not carry over into later tests that share SaveData.
		SaveData.achievements[11] = false;
	}

	@Test
	public void theDetailShowsTheSelectedItem() {
		bag()[0].setId(3);
		bag()[0].setEnhanceLevel(2);
		ShopPanel2 shop = (ShopPanel2) open(new ShopPanel2(screen));
		// Child 0 of the bottom panel shows whichever bag item the cursor is on.
		ItemSlot slot = (ItemSlot) shop.getBottomPanel().getChild(0);
		Harness.key(Harness.RIGHT);
		assertSame(bag()[1], slot.getItem());
		Harness.key(Harness.LEFT);
		assertSame(bag()[0], slot.getItem());
		// The label shows the item name followed by +2, its enhance level.
		assertEquals(bag()[0].getName() + " +2", slot.getCountLabel().getText());
		Harness.step(1); // draws the slot and the info panel
	}

}
