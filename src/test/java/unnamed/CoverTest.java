/*
 * Drives the title menu with simulated key presses on a freshly booted game and checks what each
 * row does: start a game, toggle and save music, page through help, show the portal message, keep
 * the cursor within the rows, and exit. showTitle runs before each test and shows a new
 * CoverScreen, so each test starts on row 0. select presses down until the live selection reaches
 * the wanted row.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.dalsalix.app.Harness;
import com.dalsalix.app.JMidlet;

import game.act.ACTMidlet;

/**
 * The title screen, loaded behind the protection's logo gate, driven by key events.
 */
public class CoverTest {

	private CoverScreen cover;

	@Before
	public void showTitle() throws Exception {
		Harness.boot();
		cover = (CoverScreen) Harness.show(new CoverScreen());
	}

	private void select(int row) {
		// The loop reads the live selection, so it only ends if each down press moves the cursor;
		// row must be at most 4, the last row, or it never ends.
		while (CoverScreen.getSelection(cover) < row) {
			Harness.key(Harness.DOWN);
		}
	}

	@Test
	public void newGameLoadsTheHeroSelect() throws Exception {
		Harness.key(Harness.FIRE);
		assertTrue(Harness.settle() instanceof CampScene);
	}

	@Test
	public void theMusicRowTogglesAndSavesTheSetting() throws Exception {
		boolean before = SaveData.musicOn;
		select(1);
		Harness.key('5');
		assertEquals(!before, SaveData.musicOn);
		// The in-memory flag is put back so that loadSystem can only bring back the toggled value
		// from the stored record.
		SaveData.musicOn = before;
		assertTrue(SaveData.loadSystem());
		assertEquals(!before, SaveData.musicOn);
	}

	@Test
	public void helpOpensPagesAndClosesBackToTheMenu() throws Exception {
		select(2);
		Harness.key(Harness.SOFT_LEFT);
		Harness.step(2);
		HelpPage help = (HelpPage) cover.getTopChild();
		Harness.key(Harness.RIGHT);
		assertEquals(1, ((Integer) Fixtures.field(HelpPage.class, "pageIndex", help)).intValue());
		Harness.key(Harness.SOFT_RIGHT);
		Harness.step(2);
		assertSame(cover.getBackground(), cover.getTopChild());
		Harness.key(Harness.UP);
		assertEquals(1, CoverScreen.getSelection(cover));
	}

	@Test
	public void moreGamesOpensThePortalWithTheChannel() throws Exception {
		final String[] shown = new String[1];
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				shown[0] = text;
			}
		});
		select(4);
		Harness.key(Harness.FIRE);
		// The message comes from another thread, so this polls up to 100 times at 10 ms, about one
		// second; if nothing arrives, shown[0] stays null and the assertion below throws.
		for (int i = 0; i < 100 && shown[0] == null; i++) {
			Thread.sleep(10);
		}
		assertTrue(shown[0].endsWith("http://g.3g.qq.com/g/s?aid=g_cp_adver&series=" + ChannelInfo.getSeries()));
	}

	@Test
	public void theCursorStopsAtTheEnds() {
		Harness.key(Harness.UP);
		assertEquals(0, CoverScreen.getSelection(cover));
		// Six presses are more than the four rows below row 0, so ending on 4 shows the cursor
		// stops at the last row.
		for (int i = 0; i < 6; i++) {
			Harness.key('8');
		}
		assertEquals(4, CoverScreen.getSelection(cover));
	}

	/** Exit ends the MIDlet; the test then starts the game again for the tests that follow. */
	@Test
	public void exitSavesTheSystemRecordAndEndsTheProgram() throws Exception {
		// The setting is flipped first so the stored record differs from what was loaded, showing
		// that exit writes it.
		SaveData.musicOn = !SaveData.musicOn;
		boolean music = SaveData.musicOn;
		// The loop thread is taken before exit so the test can wait for it to end.
		Thread loop = (Thread) Fixtures.field(JMidlet.class, "thread", JMidlet.getInstance());
		select(3);
		Harness.key(Harness.FIRE);
		loop.join(5000);
		assertFalse(loop.isAlive());
		assertNull(SaveData.achievements);
		assertNull(Fixtures.field(JMidlet.class, "canvas", JMidlet.getInstance()));
		((ACTMidlet) JMidlet.getInstance()).initGame();
		// initGame above restarts the game after exit so the tests that follow can boot it again.
		Harness.settle();
		assertTrue(SaveData.loadSystem());
		assertEquals(music, SaveData.musicOn);
	}
}
