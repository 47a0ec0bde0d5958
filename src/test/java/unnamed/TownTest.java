/*
 * Drives the town scene for hero 0 at progress 5: walking between the five spots and the ship,
 * talking in the tutorial's order, sailing, equipping, the records, skills and the system menu.
 * enterTown shows a new TownScene with introSeen cleared, so no story opens; a test that needs the
 * story sets the flag and shows the town again. The helpers read the private selectedSpot, walk to
 * a spot with left and right presses, read a dialog to its end, and open a main menu tab after
 * waiting for the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.dalsalix.app.Harness;

/**
 * The town and its main menu, loaded behind the protection with hero 0.
 */
public class TownTest {

	private TownScene town;

	@Before
	public void enterTown() throws Exception {
		Fixtures.hero(0);
		SaveData.progress = 5;
		// Cleared so the first-visit story is skipped; the walk test sets it and shows the scene
		// again.
		SaveData.introSeen = false;
		town = (TownScene) Harness.show(new TownScene());
	}

	private Entity top() {
		return town.getTopChild();
	}

	private int spot() throws Exception {
		return ((Integer) Fixtures.field(TownScene.class, "selectedSpot", town)).intValue();
	}

	private void goTo(int spot) throws Exception {
		// Each loop relies on left and right moving the spot one step toward the target.
		while (spot() > spot) {
			Harness.key(Harness.LEFT);
		}
		while (spot() < spot) {
			Harness.key(Harness.RIGHT);
		}
	}

	/** Talks to the townsman at a spot and reads to the end. */
	private void talk(int spot) throws Exception {
		goTo(spot);
		Harness.key(Harness.FIRE);
		assertTrue(top() instanceof DialogScreen);
		// Two fires read the dialog to its end, which closes it.
		Harness.key(Harness.FIRE);
		Harness.key(Harness.FIRE);
		Harness.step(2);
		assertSame(town.getBackground(), top());
	}

	/** Opens a tab of the main menu and waits for its screen. */
	private Entity openTab(int tab) {
		Harness.key(Harness.SOFT_RIGHT);
		// Six steps let the main menu open, and the eight steps after fire let the tab's screen
		// replace it.
		Harness.step(6);
		assertTrue(top() instanceof MainMenu);
		for (int i = 0; i < tab; i++) {
			Harness.key(Harness.RIGHT);
		}
		Harness.key(Harness.FIRE);
		Harness.step(8);
		return top();
	}

	@Test
	public void walkMovesBetweenTheSpotsAndTheShipAfterTheFirstVisitHelp() throws Exception {
		SaveData.introSeen = true;
		town = (TownScene) Harness.show(new TownScene());
		Harness.step(2);
		assertTrue(top() instanceof StoryDialog);
		// Showing the story clears introSeen, so the story appears only once.
		assertFalse(SaveData.introSeen);
		// Presses '#' up to 40 times, until the story has closed.
		for (int i = 0; i < 40 && top() instanceof StoryDialog; i++) {
			Harness.key('#');
		}
		assertSame(town.getBackground(), top());

		// The town starts on spot 2; the third left press finds it already at 0, and up from 0
		// goes to 1.
		assertEquals(2, spot());
		Harness.key(Harness.LEFT);
		Harness.key(Harness.LEFT);
		Harness.key(Harness.LEFT);
		assertEquals(0, spot());
		Harness.key(Harness.UP);
		assertEquals(1, spot());
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.RIGHT);
		assertEquals(4, spot());
		Harness.key(Harness.UP);
		assertEquals(3, spot());
		// Down selects the ship; left, up and right come back to spots 0, 2 and 4.
		Harness.key(Harness.DOWN);
		Harness.key(Harness.LEFT);
		assertEquals(0, spot());
		Harness.key(Harness.DOWN);
		Harness.key(Harness.UP);
		assertEquals(2, spot());
		Harness.key(Harness.DOWN);
		Harness.key(Harness.RIGHT);
		assertEquals(4, spot());
	}

	@Test
	public void talkingInTheMarkersOrderAdvancesProgressAndSavesIt() throws Exception {
		// From progress 0, talking at spot 0 first changes nothing; only the order 2, 0, 1, 3, 4
		// raises progress by one per talk.
		SaveData.progress = 0;
		talk(0);
		assertEquals(0, SaveData.progress);
		int[] order = { 2, 0, 1, 3, 4 };
		for (int i = 0; i < order.length; i++) {
			talk(order[i]);
			assertEquals(i + 1, SaveData.progress);
		}
		SaveData.progress = 0;
		// Progress 5 comes back from the stored record, so each step was saved.
		assertTrue(SaveData.loadSystem());
		assertEquals(5, SaveData.progress);

		// Past the tutorial the spots open their services.
		goTo(2);
		Harness.key(Harness.FIRE);
		assertTrue(top() instanceof ShopMenu2);
		Harness.key(Harness.SOFT_RIGHT);
		Harness.step(2);
		goTo(4);
		Harness.key(Harness.FIRE);
		assertTrue(top() instanceof DepotScreen);
	}

	@Test
	public void theShipRefusesTwiceThenSailsToTheWorldMapAndTheHeroIsSaved() throws Exception {
		SaveData.progress = 4;
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals("你还不能离开这里", Fixtures.message(top()));
		// Forty steps let the message close before the next key.
		Harness.step(40);
		SaveData.progress = 5;
		// With progress at 5 but buffs[0][0] at 0, the ship refuses a second time with a different
		// message.
		SaveData.choiceIndex[0] = 0;
		SaveData.buffs[0][0] = 0;
		Harness.key(Harness.FIRE);
		assertEquals("大天使提尔有事找你", Fixtures.message(top()));
		Harness.step(40);

		SaveData.buffs[0][0] = 1;
		SaveData.gold[0] = 1234;
		Harness.key(Harness.FIRE);
		// Sailing saves the hero record: gold 1234 comes back after it is cleared, and dead[0] is
		// set.
		assertTrue(Harness.settle() instanceof WorldMapScene);
		SaveData.gold[0] = 0;
		assertTrue(SaveData.loadPlayer(0));
		assertEquals(1234, SaveData.gold[0]);
		assertTrue(SaveData.dead[0]);
	}

	@Test
	public void equipSwapsAfterTheClassAndLevelChecksAndDiscardClears() throws Exception {
		// Bag slot 0 holds item 11, which is for another class, and slot 1 holds item 2, which
		// needs level 7.
		SaveData.equipment[0][0] = new Item(11);
		SaveData.equipment[0][1] = new Item(2);
		assertTrue(openTab(1) instanceof InventoryScreen);
		Harness.key(Harness.FIRE);
		assertTrue(top() instanceof EquipMenu);
		Harness.key(Harness.FIRE);
		assertEquals("不是" + GameCanvas.classNames[0] + "的装备", Fixtures.message(top()));
		Harness.step(30);
		// Right moves to bag slot 1; the first fire opens the menu and the second chooses equip.
		Harness.key(Harness.RIGHT);
		Harness.key(Harness.FIRE);
		Harness.key(Harness.FIRE);
		assertEquals("需要7级！", Fixtures.message(top()));
		Harness.step(30);

		// Level 10 meets the level 7 requirement, and recalculate updates the stats before the
		// expected strength is worked out.
		SaveData.levels[0] = 10;
		CharacterStats.recalculate();
		Item worn = SaveData.inventory[0][0];
		Item weapon = SaveData.equipment[0][1];
		// Expected strength is the current stat minus the worn item's strength plus the new
		// weapon's; for example, 20 - 3 + 7 = 27.
		int strength = CharacterStats.getStat(0) - worn.getAbilities().getStrength() + weapon.getAbilities().getStrength();
		Harness.key(Harness.FIRE);
		Harness.key(Harness.FIRE);
		assertSame(weapon, SaveData.inventory[0][0]);
		assertSame(worn, SaveData.equipment[0][1]);
		assertEquals(strength, CharacterStats.getStat(0));
		assertTrue(weapon.getAbilities().getStrength() > worn.getAbilities().getStrength());
		// All five worn slots count toward the stats.
		int[] equipStats = (int[]) Fixtures.field(CharacterStats.class, "equipStats", null);
		int vitality = 0;
		// Vitality summed over every worn slot, kept in inventory, must equal equipStats[2].
		for (int i = 0; i < SaveData.inventory[0].length; i++) {
			vitality += SaveData.inventory[0][i].getAbilities().getVitality();
		}
		assertEquals(vitality, equipStats[2]);

		// Discard clears the bag slot, now holding the old weapon.
		Harness.step(4);
		// Fire opens the slot's menu, and down moves to discard.
		Harness.key(Harness.FIRE);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals(0, SaveData.equipment[0][1].getId());
		assertSame(weapon, SaveData.inventory[0][0]);
	}

	@Test
	public void theRecordsOpenAndAnEmptyListHasOnePage() throws Exception {
		assertTrue(openTab(3) instanceof TabbedMenu);
		// The list is built with no parent; with zero items it still reports one page.
		PagedItemList list = new PagedItemList(null, 4, 4, 200, 90);
		list.setItems(new TextLabel[0]);
		assertEquals(1, list.getPageCount());
	}

	@Test
	public void aSkillUpgradeSpendsPointsAndIsRefusedWithoutThem() throws Exception {
		assertTrue(openTab(2) instanceof SkillScreen);
		// With rank, spent here as skill points, at 0 the upgrade is refused and skill 0 stays at
		// 1.
		SaveData.rank[0] = 0;
		Harness.key(Harness.FIRE);
		assertTrue(top() instanceof SkillUpgradePanel);
		Harness.key(Harness.FIRE);
		assertEquals("技能点不够！", Fixtures.message(top()));
		assertEquals(1, SaveData.skills[0][0]);
		Harness.step(30);
		assertTrue(top() instanceof SkillScreen);

		SaveData.rank[0] = 3;
		Harness.key(Harness.FIRE);
		Harness.key(Harness.FIRE);
		assertEquals(2, SaveData.skills[0][0]);
		// Going from level 1 to 2 costs levelCosts[1] points.
		assertEquals(3 - SkillIcon.levelCosts[1], SaveData.rank[0]);
	}

	@Test
	public void theSystemMenuTogglesMusicAndGoesBackToTheTitle() throws Exception {
		Entity menu = openTab(4);
		assertTrue(menu instanceof OptionsScreen);
		boolean music = SaveData.musicOn;
		// Two down presses reach the music row.
		Harness.key(Harness.DOWN);
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertEquals(!music, SaveData.musicOn);
		SaveData.musicOn = music;
		assertTrue(SaveData.loadSystem());
		assertEquals(!music, SaveData.musicOn);

		// The next row goes back to the title; settle returns the scene once it has changed.
		Harness.key(Harness.DOWN);
		Harness.key(Harness.FIRE);
		assertTrue(Harness.settle() instanceof CoverScreen);
		assertNotSame(town, Harness.scene());
	}
}
