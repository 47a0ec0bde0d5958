package unnamed;

/**
 * The fill of a stat bar: style 0 is HP, styles 1 to 3 the second bar of heroes 0 to 2. A lighter
 * line runs along the top of the fill.
 */
public final class PixelPattern
{
	private static final int[] colors = { 0xC81E1E, 0x2860D8, 0xD8B020, 0x30A850 };
	private static final int[] lightColors = { 0xF87878, 0x88B0F8, 0xF8E080, 0x90E0A0 };
	private int style;
	private int height;

	public PixelPattern(int style, int height)
	{
		this.style = style;
		this.height = height;
	}

	public final void draw(ScreenPainter painter, int x, int y, int width)
	{
		if (width <= 0)
		{
			return;
		}
		painter.setColor(colors[style]);
		painter.fillRect(x, y, width, height);
		painter.setColor(lightColors[style]);
		painter.fillRect(x, y, width, 1);
	}
}
