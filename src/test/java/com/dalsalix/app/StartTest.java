package com.dalsalix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import game.act.ACTMidlet;
import unnamed.SaveData;
import unnamed.StartupScreen;

public class StartTest {

	@Test
	public void startMakesTheStoresAndLoadsTheStartScreenBehindTheLogoGate() throws Exception {
		Harness.boot();
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).containsAll(
				Arrays.asList(new String[] { "WARRIOR_PLAYER", "WARRIOR_DEPOT", "WARRIOR_SYSTEM" })));
		// The first start found only the placeholder record, reset the system data and saved it.
		RecordStore system = RecordStore.openRecordStore("WARRIOR_SYSTEM", false);
		assertTrue(system.getRecordSize(1) > 1);
		system.closeRecordStore();

		SaveData.progress = 3;
		SaveData.saveSystem();
		((ACTMidlet) JMidlet.getInstance()).initGame();
		assertTrue(Harness.scene() instanceof LoadScene);
		Harness.settle();
		assertTrue(Harness.scene() instanceof StartupScreen);
		assertEquals(3, SaveData.progress);
		// The protection's clock stays at 0, so the first logo never ends.
		Harness.step(200);
		assertTrue(Harness.scene() instanceof StartupScreen);
	}
}
