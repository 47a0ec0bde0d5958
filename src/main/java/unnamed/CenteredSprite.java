/*
 * Fills a rectangle centred on (x, y), coloured by the value of the current frame in the inherited
 * frame sequence.
 */
package unnamed;

public final class CenteredSprite extends FrameSequence {

	public CenteredSprite(int frameDuration, int frameCount, int sequences, int direction) {
		super(frameDuration, frameCount, sequences, direction);
	}

	protected final void paintSelf(ScreenPainter painter, int x, int y, int width, int height) {
		// The half sizes come from a shift, so width 10 starts the rectangle at x - 5, and odd
		// width 11 also starts it at x - 5.
		int halfWidth = width >> 1;
		int halfHeight = height >> 1;
		painter.setColor(getFrame(getFrameIndex()));
		painter.fillRect(x - halfWidth, y - halfHeight, width, height);
	}
}
