/*
 * Mini-map cell for one level. Its state byte decides whether to draw the level's 24-pixel tile or
 * a 16-pixel marker from the owner's icon sheet.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class StatusIcon extends ImageSprite
{
  private int level;
  private byte state;
  private MapScreen owner;

  public StatusIcon(MapScreen owner, byte level, int x, int y)
  {
    // The source x is level times 24, so level 3 reads the tile at x 72.
    super("/ui_mini_map_background.png", x, y, level * 24, 0, 24, 24);
    this.owner = owner; this.level = level;
  }

  public final void setState(byte state) {
    this.state = state;
  }

  public final int getLevel() {
    return this.level;
  }

  protected final void paintSelf(ScreenPainter painter, int x, int y, int width, int height)
  {
    // Flag 4 takes priority. Without it, flags 16, 32 and 8 are tried in that order and pick icon
    // columns at x 16, 32 and 0, drawn 4 pixels inside the cell. If none is set, nothing is drawn.
    if (BattleScene.hasBits(this.state, (byte)4)) {
      super.paintSelf(painter, x, y, width, height);
    } else {
      
      Image icon;
      int i;
      
      if (BattleScene.hasBits(this.state, (byte)16)) {
        icon = MapScreen.getMiniMapIcon(this.owner);

        i = 16;

        painter.drawImageRegion(icon, i, 0, 16, 16, 0, x + 4, y + 4, 0);
      } else {
        if (BattleScene.hasBits(this.state, (byte)32)) {
          icon = MapScreen.getMiniMapIcon(this.owner);

          i = 32;

          painter.drawImageRegion(icon, i, 0, 16, 16, 0, x + 4, y + 4, 0);
        } else {
          if (BattleScene.hasBits(this.state, (byte)8)) {
            icon = MapScreen.getMiniMapIcon(this.owner);

            i = 0;

            painter.drawImageRegion(icon, i, 0, 16, 16, 0, x + 4, y + 4, 0);
          }
        }
      }
    }
  }
}
