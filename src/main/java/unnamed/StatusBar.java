package unnamed;

/**
 * The frame of a bar in the player panel: a dark box with a light outline.
 */
public final class StatusBar
{
	public final void drawFrame(ScreenPainter painter, int x, int y, int width, int height)
	{
		painter.setColor(0x1A0F05);
		painter.fillRect(x, y, width, height);
		painter.setColor(0x9F9F9F);
		painter.drawRect(x, y, width - 1, height - 1);
	}
}
