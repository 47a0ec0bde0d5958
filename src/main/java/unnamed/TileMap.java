/*
 * Holds one sprite sheet loaded from a numbered resource: an image plus three tables read from the
 * stream. Clips are source rectangles, frames list placed clip parts, and actions hold per-row
 * cells that each pick a frame and a duration. Callers ask for column counts and durations, then
 * call draw with a row and column. rowOffset shifts every row lookup made through cellAt or
 * getColumnCount.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import com.dalsalix.app.AppConfig;
import com.dalsalix.app.Flip;
import com.dalsalix.app.Resources;
import com.dalsalix.app.Resource;

public final class TileMap
  implements Resource
{
  private int paletteIndex;
  private String name;
  private Image image;
  private boolean hasPalette = false;
  private byte[] paletteData;
  // image regions: x, y, width, height
  private short[][] clips;
  // groups of four: clip index, flip flags, x offset, y offset
  private short[][] frames;
  // per cell: (duration << 8) + frame index
  private short[][] actions;
  private int rowOffset = 0;

  public TileMap()
  {
  }

  public TileMap(int id, int variant)
  {
    // Any failure, including a null image at the size calls, is only printed, leaving whatever
    // readData had filled in.
    try
    {
      this.paletteIndex = 0;
      DataInputStream stream = SoundPlayer.openResource(AppConfig.spritePath + id);
      readData(stream);
      this.paletteIndex = 0;
      this.image = Resources.loadImage(this.name, this.paletteIndex);
      this.image.getWidth();
      this.image.getHeight();
      stream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public TileMap(int id, int palette, byte[] paletteBytes)
  {
    try
    {
      DataInputStream stream = SoundPlayer.openResource(AppConfig.spritePath + id);
      readData(stream);
      this.image = Resources.load(this.name, palette, paletteBytes);
      this.image.getWidth();
      this.image.getHeight();
      stream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public final void setRowOffset(int offset)
  {
    this.rowOffset = offset;
  }

  /**
   * Reads, in order: a UTF name; a palette flag followed, when set, by a skipped short and a
   * length-prefixed palette block; a skipped boolean; then the clip, frame and action tables, each
   * counted by an unsigned byte.
   */
  private void readData(DataInputStream stream) throws IOException
  {
    this.name = stream.readUTF();
    this.hasPalette = stream.readBoolean();
    if (this.hasPalette)
    {
      stream.readShort();
      this.paletteData = new byte[stream.readShort()];
      stream.readFully(this.paletteData);
    }
    stream.readBoolean();
    int clipCount = stream.readUnsignedByte();
    this.clips = new short[clipCount][4];
    for (int i = 0; i < clipCount; i++)
    {
      this.clips[i][0] = stream.readShort();
      this.clips[i][1] = stream.readShort();
      this.clips[i][2] = stream.readShort();
      this.clips[i][3] = stream.readShort();
    }
    int frameCount = stream.readUnsignedByte();
    this.frames = new short[frameCount][];
    for (int i = 0; i < frameCount; i++)
    {
      int partCount = stream.readUnsignedByte();
      this.frames[i] = new short[partCount << 2];
      for (int j = 0; j < partCount << 2; j += 4)
      {
        this.frames[i][j] = (short)stream.readUnsignedByte();
        this.frames[i][(j + 1)] = (short)stream.readUnsignedByte();
        // Offsets are read unsigned and then narrowed to short, so 65535 is stored as -1 and a
        // part can sit left of or above the anchor.
        this.frames[i][(j + 2)] = (short)stream.readUnsignedShort();
        this.frames[i][(j + 3)] = (short)stream.readUnsignedShort();
      }
    }
    int actionCount = stream.readUnsignedByte();
    this.actions = new short[actionCount][];
    for (int i = 0; i < actionCount; i++)
    {
      int cellCount = stream.readUnsignedByte();
      this.actions[i] = new short[cellCount];
      for (int j = 0; j < cellCount; j++)
      {
        int low = stream.readUnsignedByte();
        int high = stream.readUnsignedByte();
        // The low byte comes first in the stream; a cell of 0x0305 means duration 3 and frame 5.
        this.actions[i][j] = (short)((high << 8) + low);
      }
    }
  }

  private short rectAt(int clip, int field)
  {
    return this.clips[clip][field];
  }

  private short cellAt(int row, int col)
  {
    return this.actions[(row + this.rowOffset)][col];
  }

  public final int getRows()
  {
    return this.actions.length;
  }

  public final int getColumnCount(int row)
  {
    return this.actions[(row + this.rowOffset)].length;
  }

  public final int getDuration(int row, int col)
  {
    return cellAt(row, col) >> 8 & 0xFF;
  }

  public final boolean isLastColumn(int row, int col)
  {
    return col >= getColumnCount(row) - 1;
  }

  public final void draw(ScreenPainter painter, int x, int y, int flags, int row, int col)
  {
    Rect savedClip = painter.getClip();
    // The 0x2 bit of flags mirrors x offsets and the 0x1 bit mirrors y offsets.
    int mirrorX = (flags & 0x2) == 2 ? 1 : 0;
    int mirrorY = (flags & 0x1) == 1 ? 1 : 0;
    int frameIndex = cellAt(row, col) & 0xFF;
    short[] parts = this.frames[frameIndex];
    for (int i = 0; i < parts.length; i += 4)
    {
      int clip = parts[i] & 0xFFFF;
      int partFlags = parts[(i + 1)] & 0xFFFF;
      short srcX = rectAt(clip, 0);
      short srcY = rectAt(clip, 1);
      short width = rectAt(clip, 2);
      short height = rectAt(clip, 3);
      if ((width > 0) && (height > 0))
      {
        int left = x;
        int top = y;
        int combinedFlags;
        // When a combined bit is set, the part is anchored by its far edge instead.
        if (((combinedFlags = partFlags ^ Flip.toFlags(flags)) & 0x1) == 1)
          left = x - width;
        if ((combinedFlags & 0x2) == 2)
          top = y - height;
        int drawX;
        // With x 50, offset 10 and width 20, an unmirrored part covers 60 to 80; with the mirror
        // and combined bit 1 both set, left is 30 and drawX is 20, covering 20 to 40.
        if (mirrorX != 0)
          drawX = left - parts[(i + 2)];
        else
          drawX = left + parts[(i + 2)];
        int drawY;
        if (mirrorY != 0)
          drawY = top - parts[(i + 3)];
        else
          drawY = top + parts[(i + 3)];
        int transform = Flip.toTransform(combinedFlags);
        // The clip limits the region draw to this part; the caller's clip comes back after the
        // loop.
        painter.setClip(drawX, drawY, width, height);
        painter.drawImageRegion(this.image, srcX, srcY, width, height, transform, drawX, drawY, 0);
      }
    }
    painter.restoreClip(savedClip);
  }
}
