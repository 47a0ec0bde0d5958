package game.act;

import com.dalsalix.app.JMidlet;
import com.dalsalix.app.AppConfig;
import com.dalsalix.app.GameCanvas;

import javax.microedition.rms.RecordStore;

import unnamed.Item;
import unnamed.ColorSource;
import unnamed.StartupScreen;
import unnamed.SaveData;

/**
 * Game entry point that, on first start, sets display options and colors, gives SaveData fresh
 * default values for three characters, and makes sure three record stores exist with placeholder
 * records. It then loads the startup scene without a background thread. releaseGame hands cleanup
 * to SaveData once the game loop ends.
 */
public class ACTMidlet extends JMidlet {

	/**
	 * Called once from startApp before the screen buffer exists; the scene switch itself runs on
	 * later ticks of the game loop.
	 */
	public final void initGame() {
		
		JMidlet.frameDelay = 40;
		AppConfig.showWifiIcon = false;
		AppConfig.lcdDensity = 16;
		AppConfig.reflectionEnabled = true;
		
		new ColorSource(0x8F8F8F);
		new ColorSource(0x424242);
		AppConfig.textColor = AppConfig.defaultTextColor;
		AppConfig.depthColor = new ColorSource(0xFFFFD5);
		
		SaveData.dataReset = true;
		SaveData.progress = 0;
		SaveData.musicOn = true;
		
		SaveData.achievements = new boolean[12];
		SaveData.counters = new byte[12];
		
		//3个角色的数据
		SaveData.gold = new int[] { 100, 100, 100 };
		SaveData.levels = new byte[] { 1, 1, 1};
		SaveData.experience = new int[3];
		
		SaveData.rank = new byte[3];
		SaveData.equipment = new Item[3][30];
		SaveData.inventory = new Item[3][5];
		SaveData.skills = new byte[3][6];
		SaveData.buffs = new byte[3][6];
		SaveData.choices = new byte[3][6];
		SaveData.flags = new byte[3][6];
		SaveData.choiceIndex = new byte[3];
		SaveData.energy = new byte[3];
		SaveData.location = new byte[3];
		SaveData.stats = new int[3][4];
		SaveData.equipmentUnlocked = new boolean[3][45];
		SaveData.cardUnlocked = new boolean[3][81];
		SaveData.counts = new byte[3][6];
		SaveData.scores = new int[3][5];
		SaveData.recruited = new boolean[3];
		SaveData.joined = new boolean[3];
		SaveData.retired = new boolean[3];
		SaveData.dead = new boolean[3];
		
		SaveData.depot = new Item[20];
		
		try
		{
			//确保存档记录存在
			RecordStore store = RecordStore.openRecordStore("WARRIOR_PLAYER", true);
			
			// Pads WARRIOR_PLAYER to at least three one-byte records: a store holding one record
			// gets two added (at m = 2 and m = 3), and a store with three or more gets none.
			for (int m = 1; m < 4; m++)
			{
				if (store.getNumRecords() < m)
				{
					store.addRecord(new byte[1], 0, 1);
				}
			}
			store.closeRecordStore();
			
			RecordStore depotStore = RecordStore.openRecordStore("WARRIOR_DEPOT", true);
			// The depot and system stores each need only one placeholder record.
			if (depotStore.getNumRecords() <= 0)
			{
				depotStore.addRecord(new byte[1], 0, 1);
			}
			depotStore.closeRecordStore();
			
			RecordStore systemStore = RecordStore.openRecordStore("WARRIOR_SYSTEM", true);
			if (systemStore.getNumRecords() <= 0)
			{
				systemStore.addRecord(new byte[1], 0, 1);
			}
			systemStore.closeRecordStore();
			
		}
		catch (Exception ex)
		{
			// A storage failure is only logged; initialization continues and the startup scene is
			// still loaded.
			ex.printStackTrace();
		}
		
		GameCanvas.getInstance().loadScene(new StartupScreen());
	}
	
	protected final void releaseGame() {
		SaveData.release();
	}
}
