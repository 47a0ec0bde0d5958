/*
 * Title screen. onLoad adds the background and a cursor image, loads and resumes the cover music,
 * and registers itself for key events. handleKey moves a selection over five rows (0–4) and acts
 * on the chosen row. The cursor's y is 98 + selection * 17, recomputed on each move, so row 2 sits
 * at y 132. Confirming row 0 changes to a camp scene, row 1 toggles music in save data, row 2
 * overlays a help page, row 3 saves and requests app exit, and row 4 opens a web page whose query
 * carries the channel series. The static getters expose self and selection to other classes.
 */
package unnamed;

import com.dalsalix.app.JMidlet;

public final class CoverScreen extends BaseScreen implements ScreenListener, KeyListener {

	private CoverScreen self;
	private int selection;
	private ImageSprite cursorSprite;

	// These tables are built and never used.
	static {
		byte[] firstTable = new byte[4];
		firstTable[1] = 1;
		firstTable[2] = 2;
		firstTable[3] = 3;
		byte[] secondTable = {5, 6};
		byte[] thirdTable = {2, 3, 12, 13};
		byte[] fourthTable = {4, 9, 2, 3};
	}

	public CoverScreen() {
		self = this;
	}

	public final void onLoad() {
		getBackground().add(new StatusPanel(this, "/cover_background.png", 0, 0));
		cursorSprite = new ImageSprite("/cover_pan.png", 74, 98 + selection * 17);
		getBackground().add(cursorSprite);
		MusicPlayer.getInstance().load("/mid_cover.mid");
		MusicPlayer.getInstance().resume();
		// The volume is set on getCurrent, which load has just filled, so a player exists at this
		// point.
		MusicPlayer.getInstance().getCurrent().setVolume(50);
		getBackground().setEventsEnabled(true);
		getBackground().addKeyListener(this);
	}

	public final void handleKey(KeyEvent event) {
		switch (event.getCode()) {
		case 4:
		case 524288:
			// At row 0 this key changes nothing; at row 4 the matching downward case likewise
			// stops.
			if (selection > 0) {
				selection--;
				cursorSprite.setPosition(74, 98 + selection * 17);
				return;
			}
			break;

		case 32:
		case 16384:
		case 32768:
			switch (selection) {
			case 0:
				com.dalsalix.app.GameCanvas.getInstance().changeScene(new CampScene(), true);
				return;

			case 1:
				SaveData.toggleMusic();
				return;

			case 2:
				showOverlay(new HelpPage(this));
				return;

			case 3:
				SaveData.saveSystem();
				JMidlet.getInstance().requestExit();
				return;

			case 4:
				new ChannelInfo(JMidlet.getInstance());
				JMidlet.openUrl(new StringBuffer("http://g.3g.qq.com/g/s?aid=g_cp_adver&series=").append(ChannelInfo.getSeries()).toString());
				return;

			default:
				return;
			}

		case 256:
		case 1024:
			if (selection < 4) {
				selection++;
				cursorSprite.setPosition(74, 98 + selection * 17);
				return;
			}
			break;

		default:
			break;
		}
	}

	public final void onKeysHeld(KeyEvent event) {
	}

	static CoverScreen getSelf(CoverScreen screen) {
		return screen.self;
	}

	static int getSelection(CoverScreen screen) {
		return screen.selection;
	}
}
