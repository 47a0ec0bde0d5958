package game.act;

import com.dalsalix.app.JMidlet;
import com.dalsalix.app.AppConfig;
import com.dalsalix.app.GameCanvas;

import javax.microedition.rms.RecordStore;

import unnamed.Item;
import unnamed.GameColor;
import unnamed.StartScene;
import unnamed.GameData;

public class ACTMidlet extends JMidlet {

	protected final void initGame() {
		
		JMidlet.frameDelay = 40;
		AppConfig.showWifiIcon = false;
		AppConfig.lcdDensity = 16;
		AppConfig.reflectionEnabled = true;
		
		new GameColor(0x8F8F8F);
		new GameColor(0x424242);
		AppConfig.textColor = AppConfig.defaultTextColor;
		AppConfig.depthColor = new GameColor(0xFFFFD5);
		
		GameData.firstRun = true;
		GameData.startMode = 0;
		GameData.loadSaved = true;
		
		GameData.keyHeld = new boolean[12];
		GameData.keyHoldTime = new byte[12];
		
		//3个角色的数据
		GameData.baseHp = new int[] { 100, 100, 100 };
		GameData.level = new byte[] { 1, 1, 1};
		GameData.gold = new int[3];
		
		GameData.doubleGoldTime = new byte[3];
		// Each per-character array here has first dimension 3.
		GameData.equipment = new Item[3][30];
		GameData.equippedItems = new Item[3][5];
		GameData.skillLevels = new byte[3][6];
		GameData.skillPoints = new byte[3][6];
		GameData.skillBonus = new byte[3][6];
		GameData.skillState = new byte[3][6];
		GameData.chapter = new byte[3];
		GameData.checkpoint = new byte[3];
		GameData.reviveCount = new byte[3];
		GameData.stats = new int[3][4];
		GameData.questFlags = new boolean[3][45];
		GameData.mapVisited = new boolean[3][81];
		GameData.magicLevels = new byte[3][6];
		GameData.magicValues = new int[3][5];
		GameData.reviving = new boolean[3];
		GameData.invincible = new boolean[3];
		GameData.invisible = new boolean[3];
		GameData.shielded = new boolean[3];
		
		GameData.depotItems = new Item[20];
		
		try
		{
			//确保存档记录存在
			RecordStore store = RecordStore.openRecordStore("WARRIOR_PLAYER", true);
			
			// Record IDs start at 1, so this pads WARRIOR_PLAYER to at least three records of one
			// zero byte each. A store already holding one record gets two more.
			for (int m = 1; m < 4; m++)
			{
				if (store.getNumRecords() < m)
				{
					store.addRecord(new byte[1], 0, 1);
				}
			}
			
			RecordStore store2 = RecordStore.openRecordStore("WARRIOR_DEPOT", true);
			// The depot and system stores each get one placeholder record when empty.
			if (store2.getNumRecords() <= 0)
			{
				store2.addRecord(new byte[1], 0, 1);
			}
			
			RecordStore store3 = RecordStore.openRecordStore("WARRIOR_SYSTEM", true);
			if (store3.getNumRecords() <= 0)
			{
				store3.addRecord(new byte[1], 0, 1);
			}
			
		}
		catch (Exception ex)
		{
			// A storage failure is only printed, and startup continues.
			ex.printStackTrace();
		}
		
		// The start scene is loaded by a LoadScene on the loop's second frame, not here.
		GameCanvas.getInstance().loadScene(new StartScene());
	}
	
	protected final void releaseGame() {
		GameData.release();
	}
}
