/*
 * Fills the main panel with the current player's status page and hides the other three panels. The
 * page holds a bio text list, a name strip, six status labels with the job, level and four stats
 * beside them, and six attribute labels with their values. Each image is cut from a sprite sheet
 * at an offset chosen by index or by player.
 */
package unnamed;

import com.dalsalix.app.Resources;

public final class StatusScreen extends FullScreenLayout {
	private ImageSprite nameLabel;
	private NumberDisplay[] jobNumbers, statNumbers;	
	private ImageSprite[] statusLabels, valueLabels;
	private TextList portrait;
	
	public StatusScreen(BaseScreen caller, final int ox, final int oy, 
			final int pw, final int ph) {
		super(caller, 0, 0, pw, ph);
		getLeftPanel().setDrawable(false);
		getRightPanel().setDrawable(false);
		getBottomPanel().setDrawable(false);
		
		// The text list of the character's bio
		portrait = new TextList(GameCanvas.characterBios[CharacterStats.playerIndex],
			4, 128, 
			getMainPanel().getWidth() - 8, getMainPanel().getHeight() - 42);
		getMainPanel().add(portrait);		
		
		// Indicator of which character this is
		nameLabel = new ImageSprite("/label_name.png",
				4, 4,
				0, CharacterStats.playerIndex * 22,
				66, 22);
		getMainPanel().add(nameLabel);
		
		// The status labels
		statusLabels = new ImageSprite[6];
		// Labels stack 15 px apart from y 32, and label i is cut 31 px wide from x i * 31 of the
		// sheet.
		for (int i = 0; i < 6; i++) {
			statusLabels[i] = new ImageSprite("/label_status.png", 
				8, 32 + i * 15,
				i * 31, 0,
				31, 15);
			getMainPanel().add(statusLabels[i]);
		}
		
		ImageSprite jobLabel = new ImageSprite("/label_job.png",
				statusLabels[0].getX() + 36, statusLabels[0].getY(),
				0, CharacterStats.playerIndex * 15,
				32, 15);
		getMainPanel().add(jobLabel);		
		NumberDisplay levelNumber = new NumberDisplay(
				SaveData.levels[CharacterStats.playerIndex],
				Resources.loadImage("/number_value.png"),
				statusLabels[1].getX() + 36, statusLabels[1].getY() + 3,
				7, 11);
		getMainPanel().add(levelNumber);
		
		// The numbers beside the status labels
		jobNumbers = new NumberDisplay[4];
		// The stats fill label rows 2 to 5, since rows 0 and 1 hold the job image and the level.
		for (int i = 0; i < jobNumbers.length; i++) {
			
			int value = CharacterStats.getStat(i);
			
			jobNumbers[i] = new NumberDisplay(
				value,
				Resources.loadImage("/number_value.png"),
				statusLabels[i + 2].getX() + 36, statusLabels[i + 2].getY() + 3,
				7, 11);
			getMainPanel().add(jobNumbers[i]);
		}
		
		// Sheet columns for the right-hand labels; only the second varies by player, e.g. player 1
		// uses column 8, cut from x 248.
		final int[] valuesIndex = {
			6, CharacterStats.playerIndex + 7, 10, 11, 12, 
			13
		};
		valueLabels = new ImageSprite[6];
		for (int i = 0; i < valueLabels.length; i++) {
			valueLabels[i] = new ImageSprite("/label_status.png", 88, 32 + i * 15,
				valuesIndex[i] * 31, 0,
				31, 15);
			getMainPanel().add(valueLabels[i]);
		}
		statNumbers = new NumberDisplay[valueLabels.length];
		for (int i = 0; i < statNumbers.length; i++) {
			int value = CharacterStats.getAttribute(i);
			
			// The first four values are shown divided by 1000
			if (i < 4) {
				// Integer division drops the remainder, so 2500 shows as 2.
				value /= 1000;
			}
			
			statNumbers[i] = new NumberDisplay(
				value,
				Resources.loadImage("/number_value.png"),
					valueLabels[i].getX() + 36, valueLabels[i].getY() + 3,
					7, 11);
			getMainPanel().add(statNumbers[i]);
		}
		
		requestFinish();
	}
	
	/**
	 * Only key code 65536 is handled, and it closes the screen.
	 */
	public final void handleKey(KeyEvent ev) {
		switch(ev.getCode()) {	
		case 65536:
			close();
			break;			
		}
	}	
}
