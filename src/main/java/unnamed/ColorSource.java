/*
 * Wraps one immutable RGB int and provides shared named instances; getColor returns the stored
 * value unchanged.
 */
package unnamed;

/**
 * 一个 RGB 颜色
 */
public class ColorSource {

	/**
	 * Several constants share a value (DEFAULT, FOREGROUND and textColor are all 0xFFFFFF), but
	 * they are distinct objects, so compare them by getColor, not by ==.
	 */
	public static final ColorSource DEFAULT = new ColorSource(0xFFFFFF);
	public static final ColorSource BACKGROUND = new ColorSource(0x000000);
	public static final ColorSource FOREGROUND = new ColorSource(0xFFFFFF);
	public static final ColorSource DISABLED = new ColorSource(0x808080);
	public static final ColorSource OUTLINE = new ColorSource(0x000000);
	public static final ColorSource alertColor = new ColorSource(0xFF0000);
	public static final ColorSource textColor = new ColorSource(0xFFFFFF);
	public static final ColorSource highlight = new ColorSource(0xFFFF00);

	private final int color;

	public ColorSource(int rgb) {
		color = rgb;
	}

	public final int getColor() {
		return color;
	}
}
