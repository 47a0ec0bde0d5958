/*
 * Battle panel for the current hero, showing a face, HP and MP bars, an experience strip, the
 * level number, and a blinking arrow once the game reports it cleared. HP, MP and experience are
 * read from the hero and SaveData on every paint. The level number changes only through
 * setLevelValue. spawnParticles adds coloured sprites around the level number.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PlayerInfoPanel extends GameLayer
{
  private Image background;
  private ImageSprite faceIcon;
  private Hero player;
  private StatusBar[] bars;
  private PixelPattern[] statBars;
  private NumberDisplay levelDisplay;
  private ImageSprite arrow;
  private Image expImage;
  private int[] colors;
  private int animFrame = 0;

  public PlayerInfoPanel(BattleScene scene, Hero player, int x, int y, int width, int height)
  {
    // Position is fixed at 0, 0 and height at 60 whatever the arguments say.
    super(scene, 0, 0, width, 60);

    this.player = player;
    // Sixteen colours graded between the two packed RGB values, shared by every particle that
    // spawnParticles creates.
    this.colors = com.dalsalix.app.MathUtil.gradient(7939328L, 16774002L, 16);

    this.background = com.dalsalix.app.Resources.loadImage("/ui_player_info_background.png");

    this.bars = new StatusBar[2];
    for (int i = 0; i < 2; i++)
      this.bars[i] = new StatusBar();
    this.statBars = new PixelPattern[2];

    this.statBars[0] = new PixelPattern(0, 4);
    // Pattern row 0 serves HP for every hero. The MP row is playerIndex + 1.
    this.statBars[1] = new PixelPattern(CharacterStats.playerIndex + 1, 4);
    // Each hero's face sits 31 pixels further along the sheet, so playerIndex 2 starts at x 66.
    this.faceIcon = new ImageSprite("/ui_player_info_face.png", 8, 8, CharacterStats.playerIndex * 31 + 4, 4, 23, 23);

    this.expImage = com.dalsalix.app.Resources.loadImage("/ui_player_info_exp.png");

    this.arrow = new ImageSprite("/ui_big_arrow.png", 0, 0, 30, 0, 30, 11);


    setLevelValue(SaveData.levels[CharacterStats.playerIndex]);
  }

  public final void spawnParticles() {
    for (int i = 0; i < 8; i++) {
      // Eight particles start within 10 pixels of (46, 28), where the level number is drawn. They
      // head at angles between 260 and 280 with speed 1 or 2.
      CenteredSprite particle = new CenteredSprite(46 + com.dalsalix.app.MathUtil.random(-10, 10), 28 + com.dalsalix.app.MathUtil.random(-10, 10), 4, 4);

      particle.setColors(this.colors);
      particle.setAngle(com.dalsalix.app.MathUtil.random(260, 280));
      particle.setSpeed(com.dalsalix.app.MathUtil.random(1, 2));
      add(particle);
    }
  }

  protected final void paintSelf(ScreenPainter painter, int x, int y, int width, int height)
  {
    this.faceIcon.onRender(painter, x, y, width, height);

    painter.drawImage(this.background, 0, 0, 20);

    this.bars[0].drawFrame(painter, x + 36, y + 2, 100, 7);
    this.bars[1].drawFrame(painter, x + 40, y + 10, 80, 7);

    // HP and MP scale to 98 and 78 pixels, which fit inside their frames of 100 and 80 pixels.
    this.statBars[0].draw(painter, x + 36, y + 4, (int)com.dalsalix.app.MathUtil.scale(this.player.getHp(), this.player.getMaxHp(), 98L));
    this.statBars[1].draw(painter, x + 40, y + 12, (int)com.dalsalix.app.MathUtil.scale(this.player.getMana(), this.player.getMaxMp(), 78L));

    // The experience strip is capped at 32 pixels by Math.min when the scaled value would exceed
    // it.
    int i = Math.min(32, com.dalsalix.app.MathUtil.scale(SaveData.experience[CharacterStats.playerIndex], db.expTable[SaveData.levels[CharacterStats.playerIndex]], 32));

    painter.drawImageRegion(this.expImage, 0, 0, i, 5, 0, x + 53, y + 20, 0);

    if (this.levelDisplay != null) {
      this.levelDisplay.onRender(painter, x, y, 46, 28);
    }

    if (getGame().isCleared())
    {
      int j = x + width - 34;

      // animFrame cycles through 0 to 8. The arrow draws source row y 0 for frames 0 to 3 and row
      // y 11 for frames 4 to 8.
      if (this.animFrame < 8) this.animFrame += 1; else this.animFrame = 0;
      int k;
      if (this.animFrame < 4)
        k = 0;
      else {
        k = 11;
      }

      this.arrow.setSourceOrigin(30, k);

      // Drawn at a fixed y of 64, 34 pixels in from the panel's right edge.
      this.arrow.onRender(painter, j, 64, 1000, 1000);
    }
  }

  public final void setLevelValue(int value)
  {
    // The NumberDisplay and its image are created on the first call. Later calls only replace the
    // digits.
    if (levelDisplay == null)
    {
      levelDisplay = new NumberDisplay(value, com.dalsalix.app.Resources.loadImage("/number_value.png"), 46, 28, 7, 11);

      // Flags 3 set bits 0x1 and 0x2, so the number is centred on (46, 28).
      levelDisplay.setFlags(3);
    } 
    else {
      levelDisplay.setValue(value);
    }
  }
}
