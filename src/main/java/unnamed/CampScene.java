/*
 * A hero-select screen that leads into two story texts and then the town. onLoad restores or
 * resets the three saves and builds the stage, faces and labels; selectHero sets the shared
 * CharacterStats.playerIndex that stat lookups read. state drives updateSelf and paintSelf alike:
 * 0 is selection, 1 slides a panel up from the bottom, 2 and 3 type out two texts while the chosen
 * hero walks right, and the end of 3 loads a TownScene.
 */
package unnamed;

import com.dalsalix.app.Resources;
import com.dalsalix.app.AppConfig;

public final class CampScene extends BaseScreen implements KeyListener{
	private LevelMap stage;
	
	private HeroActor[] heroes;
	private ImageSprite[] faces;
	private int selected; // id 0-2
	private AnimatedBorder cursor;
	
	private ImageSprite nameLabel;
	private ImageSprite leftBackground;
	private ImageSprite rightBackground;
	/**
	 * Ticks since the last selection, capped at 27; paintSelf shows one more status row every four
	 * ticks.
	 */
	private int revealed;
	private ImageSprite[] statusLabels;
	private Entity[] valueLabels;
	
	private ImageSprite leftArrow;
	private ImageSprite rightArrow;
	
	private int state;
	private int slideOffset;
	private Subtitle transition;
	/**
	 * Ticks to wait after a text finishes; set to 60 when the slide starts and again for the
	 * second text.
	 */
	private int timer;
	
	// animation frame for each equipment type id
	private static final byte[] weaponFrames;
	static{
		byte[] table = new byte[91];
		table[4] = 11;
		table[5] = 11;
		table[6] = 11;
		table[7] = 22;
		table[8] = 22;
		table[9] = 22;
		table[13] = 8;
		table[14] = 8;
		table[15] = 8;
		table[16] = 16;
		table[17] = 16;
		table[18] = 16;
		table[83] = 11;
		table[84] = 22;
		table[86] = 8;
		table[87] = 16;
		weaponFrames = table;
	}
	public final void onLoad(){
		// A save that fails to load is reset, so all three slots hold data before stats are
		// computed.
		for(int i = 0; i < 3; i++){
			if(!SaveData.loadPlayer(i)){
				SaveData.resetPlayer(i);
			}
		}
		CharacterStats.recalculate();
		stage = new LevelMap(4, 0, 0, 1000000, 240);
		final Container container = new Container(0, 0, 640, 80);
		stage.getCell(2).add(container);
		leftBackground = new ImageSprite("/ui_main_menu_background.png", 0, 0, 0, 0, 32, 42);
		rightBackground = new ImageSprite("/ui_main_menu_background.png", AppConfig.screenWidth - 32, 0, 32, 0, 32, 42);
		// Face i sits at (i + 1) * margin: on a 240-wide screen margin is 44, giving 44, 88 and
		// 132.
		int margin = (getWidth() - 64)/4;
		faces = new ImageSprite[3];
		for(int i = 0; i < faces.length; i++){
			faces[i] = new ImageSprite("/ui_player_info_face.png", margin + i * margin, 22, i * 31, 0, 31, 31);
			faces[i].setLayer(3);
		}
		
		heroes = new HeroActor[3];
		for(int k = 0; k < heroes.length; k++){
			// Heroes stand at 120, 280 and 440; updateSelf scrolls the stage to whichever one is
			// selected.
			heroes[k] = new HeroActor(this,new TileMap(k, 0), 120 + k * 160, 32, 0, 0, 0, 0);
			container.add(heroes[k]);
		}
		
		leftArrow = new ImageSprite("/ui_big_arrow.png", 8, 16, 0, 0, 30, 11);
		rightArrow = new ImageSprite("/ui_big_arrow.png", getWidth() - 30 - 8, 16, 30, 0, 30, 11);
		cursor = new AnimatedBorder(-20, -20, 40, 40);
		nameLabel = new ImageSprite("/label_name.png", 0, 0, 0, 0, 66, 22);
		nameLabel.setLayer(3);
		
		statusLabels = new ImageSprite[6];
		for(int i = 0; i < statusLabels.length; i++){
			statusLabels[i] = new ImageSprite("/label_status.png", 0, i * 15, i * 31, 0, 31, 15);
		}
		valueLabels = new Entity[6];
		valueLabels[0] = new ImageSprite("/label_job.png", statusLabels[0].getX() + 36, statusLabels[0].getY(), 0, selected * 15, 49, 15);
		valueLabels[1] = new NumberDisplay(SaveData.levels[selected], Resources.loadImage("/number_value.png"), statusLabels[1].getX() + 36, statusLabels[1].getY() + 3, 7, 11);
		for(int i = 2; i < valueLabels.length; i++){
			int value = CharacterStats.getStat(i - 2);
			valueLabels[i] = new NumberDisplay(value, Resources.loadImage("/number_value.png"), statusLabels[i].getX() + 36, statusLabels[i].getY() + 3, 7, 11);
		}
		selectHero(0);
		MusicPlayer.getInstance().load("/mid_cover.mid");
		MusicPlayer.getInstance().resume();
		MusicPlayer.getInstance().getCurrent().setVolume(50);
		// The story dialog shows only once, since the flag is cleared as the dialog is added.
		if(SaveData.tutorialDone){
			SaveData.tutorialDone = false;
			add(new StoryDialog(this, GameCanvas.heroIntros));
		}
		getBackground().setEventsEnabled(true);
		getBackground().addKeyListener(this);
	}
	/**
	 * playerIndex must be set before recalculate and getStat, which read it; the six value labels
	 * are then rebuilt for the new hero, and the row reveal restarts.
	 */
	private void selectHero(int id){
		selected = id;
		CharacterStats.playerIndex =(byte) selected;
		nameLabel.setSourceOrigin(0, selected * 22);
		revealed = 0;
		CharacterStats.recalculate();
		
		// The animation row comes from weaponFrames, indexed by the id in slot 0 of this hero's
		// inventory; ids without an entry give 0.
		heroes[selected].getAnimation().setRowOffset(weaponFrames[SaveData.inventory[selected][0].getId()]);
		valueLabels[0] = new ImageSprite("/label_job.png", statusLabels[0].getX() + 36, statusLabels[0].getY(), 0, selected * 15, 49, 15);
		valueLabels[1] = new NumberDisplay(SaveData.levels[selected], Resources.loadImage("/number_value.png"), statusLabels[1].getX() + 36, statusLabels[1].getY() + 3, 7, 11);
		for(int i = 2; i < valueLabels.length; i++){
			int value = CharacterStats.getStat(i - 2);
			valueLabels[i] = new NumberDisplay(value, Resources.loadImage("/number_value.png"), statusLabels[i].getX() + 36, statusLabels[i].getY() + 3, 7, 11);
		}
	} 
	protected final void paintSelf(ScreenPainter g, int x, int y, int width, int height) {
		super.paintSelf(g, x, y, width, height);
		g.setColorFrom(ColorSource.BACKGROUND);
		g.fillRect(0, 0, width, height);
		stage.render(g, x, y - slideOffset, 240, 320);
		switch(state){
		case 0:
			int yOffset = AppConfig.screenHeight - 48;
			leftBackground.onRender(g, 0, yOffset, width, height);
			rightBackground.onRender(g, 0, yOffset, width, height);
			for(int i = 0; i < faces.length; i++){
				faces[i].render(g, x + 32, yOffset, width, height);
			}
			// revealed >> 2 rows are drawn: revealed 9 draws two rows, and 24 or more draws all
			// six.
			for(int i = 0; i < revealed >> 2; i++){
				statusLabels[i].render(g, 72, 32, 1000, 1000);
				valueLabels[i].render(g, 72, 32, 1000, 1000);
			}
			cursor.render(g, faces[selected].getX() + 32, faces[selected].getY() + yOffset, width, height);
			nameLabel.render(g, AppConfig.screenWidth >> 1, 16, width, height);
			if(selected > 0)leftArrow.onRender(g, x, y, width, height);
			if(selected < 2)rightArrow.onRender(g, x, y, width, height);
			
			break;
		case 1:
		{
			g.setColorFrom(ColorSource.BACKGROUND);
			g.fillRect(0, getHeight() - slideOffset, getWidth(), slideOffset);
		}
		break;
		case 2:
		case 3:
			g.setColorFrom(ColorSource.BACKGROUND);
			g.fillRect(0, getHeight() - slideOffset, getWidth(), slideOffset);
			transition.render(g, 0, 0, width, height);
			g.setColorFrom(ColorSource.FOREGROUND);
			g.drawText("#跳过", getWidth() - 2, getHeight() - 2, 40);
			break;
		}
	}
	protected final void updateSelf(TickEvent tick) {
		super.updateSelf(tick);
		stage.update(tick);
		if(stage != null){
			// scroll the stage halfway towards the selected hero each tick
			int center = heroes[selected].getX() - (getWidth() >> 2);
			int mapX = -stage.getX();
			// The target leaves the hero a quarter width from the left edge. Each step is half the
			// gap, at least 1, so it lands exactly: moving from 0 toward 100, mapX goes 50, 75,
			// 88, 94, 97, 99, 100.
			if(mapX != center){
				if(mapX > center){
					mapX -= Math.max(1, Math.abs(mapX - center >> 1));
				}
				else{
					mapX += Math.max(1, Math.abs(mapX - center>> 1));
				}
				stage.setPosition(-mapX, stage.getY());
			}
		}
		switch(state){
		case 0:
			if(revealed < 27)revealed++;
			int d = (TickEvent.getCount() % 8 < 4) ? 0 : 1;
			leftArrow.setSourceOrigin(0, d * 11);
			rightArrow.setSourceOrigin(30, d * 11);
			break;
		case 1:
			// The panel grows 9 pixels a tick up to 144, which takes 16 ticks; the next tick
			// enters state 2 with a text box inset 4 pixels inside the panel.
			if(slideOffset < 144){
				if(slideOffset < 144){
					slideOffset = Math.min(144, slideOffset + 9);
					return;
				}
			}
			else{
				state = 2;
				heroes[selected].setPose(1);
				transition = new Subtitle(GameCanvas.introStory[0],
						4, getHeight() - slideOffset + 4,
						getWidth() - 8, slideOffset - 8);
				return;
			}
			break;
		case 2:
			// After the first text finishes, timer counts down the 60 set on confirm; then the
			// second text loads and the timer is set again.
			if(transition.isFinished()){
				if(timer > 0)timer--;
				else{
					state = 3;
					timer = 60;
					transition.setText(GameCanvas.introStory[1]);
				}
			}
			else transition.update(tick);
			// The hero walks right 2 pixels a tick in states 2 and 3, and the scroll code follows
			// it.
			heroes[selected].setPosition(heroes[selected].getX() + 2, heroes[selected].getY());
			break;
		case 3:
			if(transition.isFinished()){
				if(timer > 0)timer--;
				else com.dalsalix.app.GameCanvas.getInstance().changeScene(new TownScene(true), true);
			}
			else transition.update(tick);
			heroes[selected].setPosition(heroes[selected].getX() + 2, heroes[selected].getY());
			break;
		}
	}
	
	public final void onKeysHeld(KeyEvent arg0) {
		
		
	}
	public final void handleKey(KeyEvent event) {
		if(GameCanvas.hashMismatch5()){
			return;
		}
		int code = event.getCode();
		
		switch(code){
		case 16:
		case 4096:
		switch(state){
		case 0:
			if(selected > 0){
				selectHero(selected - 1);
			}
			break;
		}
			break;
		case 32:
		case 16384:
		case 32768:
		{
			int stub = 0;
			switch(state){
			case 0:
				// Hero 0 can always be chosen; heroes 1 and 2 need achievements[0], otherwise a
				// PurchaseScreen is added and nothing starts.
				if(selected > 0){
					// pop up a window denoting need to purchase new hero
					if(!SaveData.achievements[0]){
						add(new PurchaseScreen(this, 0));
					}
					else{
						stub = 1;
					}
				}
				else stub = 1;
				
				if(stub != 0){
					// A living hero starts the slide, and the other heroes are removed from the
					// stage; a dead one gets a ResumeMenu instead.
					if(!SaveData.dead[selected]){
						state = 1;
						timer = 60;
						slideOffset = 0;
						for(int k = 0; k < heroes.length; k++){
							if(k != selected){
								heroes[k].getParent().remove(heroes[k]);
							}
						}
					}
					else{
						add(new ResumeMenu(this, 64, 64, 100, 100));
					}
					
				}
				break;
			case 1:
				break;
			case 2:
				// Confirm skips the countdown once a text is finished, and does nothing while the
				// text is still typing.
				if(transition.isFinished()){
					state = 3;
					timer = 60;
					transition.setText(GameCanvas.introStory[1]);
				}
				break;
			case 3:
				if(transition.isFinished()){
					com.dalsalix.app.GameCanvas.getInstance().loadScene(new TownScene(true));
				}
				break;
			}
		}
		break;
		case 64:
		case 2048:
			switch(state){
			case 0:
				if(selected < heroes.length - 1){
					selectHero(selected + 1);
				}
				break;
			}
			break;
		case 8192:
			if(state >= 2){
				com.dalsalix.app.GameCanvas.getInstance().loadScene(new TownScene(true));
			}
			break;
		case 65536:
			if(state == 0){
				com.dalsalix.app.GameCanvas.getInstance().loadScene(new CoverScreen());
			}
			break;
		}
	}
	public final void onCommand(String command){
		// Repeats the living-hero start from confirm, after clearing the dead flag and resetting
		// that player's save and stats.
		if(command.equals("Restart")){
			SaveData.dead[selected] = false;
			state = 1;
			timer = 60;
			slideOffset = 0;
			for(int k = 0; k < heroes.length; k++){
				if(k != selected){
					heroes[k].getParent().remove(heroes[k]);
				}
			}
			SaveData.resetPlayer(selected);
			CharacterStats.recalculate();
		}
	}
}
