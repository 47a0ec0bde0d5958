package unnamed;

import com.dalsalix.app.MathUtil;

/**
 * A particle: each tick it moves speed pixels along the angle (degrees, 270 is up) and steps to
 * its next frame, here a colour; after the last one it removes itself.
 */
public class FrameSequence extends Container
{
	private int[] frames = new int[0];
	private int frameIndex;
	private int angle;
	private int speed;

	public FrameSequence(int x, int y, int width, int height)
	{
		super(x, y, width, height);
	}

	public final void setColors(int[] frames)
	{
		this.frames = frames;
		this.frameIndex = 0;
	}

	public final void setAngle(int angle)
	{
		this.angle = angle;
	}

	public final void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public final int getFrameIndex()
	{
		return frameIndex;
	}

	public final int getFrame(int index)
	{
		return frames[index];
	}

	protected void updateSelf(TickEvent event)
	{
		if (frameIndex >= frames.length - 1)
		{
			getParent().remove(this);
			return;
		}
		frameIndex++;
		setPosition(getX() + (speed * MathUtil.cos(angle) >> 10), getY() + (speed * MathUtil.sin(angle) >> 10));
	}
}
