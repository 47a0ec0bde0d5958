/*
 * Draws an integer as a row of digits cut from one strip image. Each digit's value picks its
 * column in the strip.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class NumberDisplay extends Container
{
  private Image digitImage;
  private byte[] digits;
  private int flags;

  public NumberDisplay(long value, Image digitImage, int x, int y, int width, int height)
  {
    super(x, y, width, height);

    this.digitImage = digitImage;
    setValue(value);
  }

  public final void setFlags(int flags)
  {
    this.flags = flags;
  }

  /**
   * Splits the decimal text into one byte per digit. A negative value's minus sign makes
   * Byte.parseByte throw NumberFormatException.
   */
  public final void setValue(long value)
  {
    String str;
    int j = (str = String.valueOf(value)).length();
    this.digits = new byte[j];
    for (int i = 0; i < j; i++)
      this.digits[i] = Byte.parseByte(str.substring(i, i + 1));
  }

  protected final void paintSelf(ScreenPainter painter, int x, int y, int width, int height)
  {
    Rect clip = painter.getClip();

    // The clip is widened to the whole screen so digits beyond the container still draw. The
    // earlier clip is restored afterwards.
    painter.setClip(0, 0, com.dalsalix.app.AppConfig.screenWidth, com.dalsalix.app.AppConfig.screenHeight);

    int i = this.digits.length;
    int j = getWidth();
    int k = 0;
    int m = 0;
    // Bit 0x1 centres the row on x and 0x8 right-aligns it: three digits of width 7 give k = 21 >>
    // 1 = 10. Bits 0x2 and 0x20 do the same vertically using height.
    if ((this.flags & 0x1) == 1)
      k = i * j >> 1;
    else if ((this.flags & 0x8) == 8)
      k = i * j;
    if ((this.flags & 0x2) == 2)
      m = height >> 1;
    else if ((this.flags & 0x20) == 32)
      m = height;
    int n = 0;
    while (n < i)
    {
      painter.drawImageRegion(this.digitImage, this.digits[n] * j, 0, width, height, 0, x + n * width - k, y - m, 20);

      n++;
    }

    painter.restoreClip(clip);
  }
}
