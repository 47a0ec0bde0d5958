/*
 * Draws a 36-pixel battle bar. It paints a bordered background and, while the target enemy still
 * has a parent, that enemy's face, an HP bar and a level/name label. Above the bar it draws three
 * skill icons, each given the hero's mana. It then draws either a remaining-enemy count in special
 * battles or the player's energy count beside an icon. setTarget rebuilds the label only when the
 * enemy changes.
 */
package unnamed;

import com.dalsalix.app.AppConfig;
import com.dalsalix.app.MathUtil;
import com.dalsalix.app.Resources;
import javax.microedition.lcdui.Image;

public final class MonsterBar extends GameLayer {

	private Enemy target;
	private BorderPanel barBackground = new BorderPanel(0, 0, AppConfig.screenWidth, 36);
	private TextLabel nameLabel;
	private ImageSprite faceSprite;
	private Image coinIcon;
	private SkillIcon[] items;

	public MonsterBar(BattleScene battlescene, int x, int y, int width, int height) {
		super(battlescene, 0, y, width, 36);
		faceSprite = new ImageSprite("/monster_face.png", 0, 0, 0, 0, 28, 28);
		nameLabel = new TextLabel("", 32, 12);
		coinIcon = Resources.loadImage("/e_ca.png");
		items = new SkillIcon[3];
		for (int i = 0; i < items.length; i++) {
			items[i] = new SkillIcon(CharacterStats.playerIndex, (byte) i);
		}
	}

	protected final void paintSelf(ScreenPainter painter, int x, int y, int width, int height) {
		barBackground.onRender(painter, x, y, width, height);
		if (target != null && target.getParent() != null) {
			// Faces are 28-pixel cells in one row, so type index 3 reads from x 84.
			faceSprite.setSourceOrigin(target.getTypeIndex() * 28, 0);
			faceSprite.onRender(painter, x + 4, y + 4, 28, 28);
			painter.setColor(12328195);
			// The bar length is HP scaled against getMaxHp over width - 36 pixels, so getMaxHp
			// serves as the full-bar value.
			painter.fillRect(x + 32, y + 4, (int) MathUtil.scale(target.getHp(), target.getMaxHp(), (long) (getWidth() - 36)), 28);
			nameLabel.onRender(painter, x, y, 1000, 24);
		}
		if (Hero.instance != null) {
			for (int i = 0; i < 3; i++) {
				items[i].draw(painter, x + width - 66 + i * 22, y - 20, (int) Hero.instance.getMana());
			}

		}
		if (getGame().isSpecialBattle()) {
			int textY = y - 20;
			// Reserve and remaining are added and clamped at 0, so the count cannot go negative.
			String text = new StringBuffer("\u5269\u4f59\u602a\u7269\uff1a").append(Math.max(0, getGame().getReserve() + getGame().getRemaining())).toString();
			painter.setColorFrom(ColorSource.DEFAULT);
			painter.drawText(text, 4, textY, 36);
		} else {
			byte energy = SaveData.energy[CharacterStats.playerIndex];
			painter.drawImage(coinIcon, 0, y - 18, 20);
			painter.setColor(16777215);
			painter.drawText(new StringBuffer("x").append(energy).toString(), 24, y - 2, 36);
		}
	}

	public final void setTarget(Enemy enemy) {
		if (target != enemy) {
			target = enemy;
			nameLabel.setText(new StringBuffer(" Lv").append(target.getLevel()).append(" ").append(target.getLabel()).toString());
		}
	}
}
