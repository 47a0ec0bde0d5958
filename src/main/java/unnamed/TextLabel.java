package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * A label that displays text.
 *
 */
public final class TextLabel extends ValueRect {
	/**
	 * Defaults apply only until a constructor sets the text; size is always taken from
	 * AppConfig.font, so the label must be resized through setText whenever the text changes.
	 */
	private String text = AppConfig.defaultText;
	private ColorSource textColor = AppConfig.defaultColor;
	private ColorSource borderColor = AppConfig.defaultColor;
	private boolean outlined;

	private TextLabel(String text, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.text = text;
	}
	
	/**
	 * Initializes a text label sized to its text in the default font.
	 * 
	 * @param text the text to display
	 * @param x the x of the label
	 * @param y the y of the label
	 */
	public TextLabel(String text, int x, int y) {
		this(text, x, y, AppConfig.font.stringWidth(text),
			AppConfig.font.getHeight());
	}
	
	public final void setBorderColor(ColorSource color) {
		borderColor = color;
	}
	
	public final void setOutlined(boolean outlined) {
		this.outlined = outlined;
	}
	
	public final String getText() {
		return text;
	}
	
	public final void setText(String text) {
		this.text = text;
		
		// The label is resized to the new text's width and the font height, so a longer text never
		// keeps the old width.
		setSize(AppConfig.font.stringWidth(text),
				AppConfig.font.getHeight());
	}
	
	public final void setTextColor(ColorSource color) {
		textColor = color;
	}
	
	public final String toString() {
		return text;
	}
	
	/**
	 * Returns the width of the text.
	 */
	public final int getTextWidth() {
		return AppConfig.font.stringWidth(text);
	}
	
	/**
	 * A negative AppConfig.lineHeight means "use the font height"; zero or more is returned
	 * unchanged.
	 */
	public static int getDefaultHeight() {
		if (AppConfig.lineHeight < 0)
			return AppConfig.font.getHeight();
		return AppConfig.lineHeight;
	}

	protected final void paintSelf(ScreenPainter g, 
			int ox, int oy, int pw, int ph) {
		// Width and height are capped by the parent size, so text wider than pw is cut off by the
		// clip below.
		int w = Math.min(getTextWidth(), pw),
			h = Math.min(getDefaultHeight(), ph),
			offsetX = 0, 
			offsetY = 0;
		
		// Changes anchor positions based off of alignment.
		if ((getValue() & 1) == 
			1)
			offsetX = w >> 1;
		else if ((getValue() & 8) == 8)
			offsetX = w;
		
		// Value 36 sets bit 0x20 but neither 1 nor 2, so it anchors at the left on the bottom
		// edge; value 3 centers on both axes.
		if ((getValue() & 2) == 
			2)
			offsetY = h >> 1;
		else if ((getValue() & 0x20) == 0x20)
			offsetY = h;		
		
		ox -= offsetX; oy -= offsetY;
		
		Rect clip = g.getClip();		
		g.setClip(ox, oy, w + 1, h + 1);
		
		// The outline copies are drawn first so the main text drawn afterwards covers them.
		if (outlined) {
			g.setColorFrom(borderColor);
			
			g.drawText(text, ox + 1, oy, 20);
			g.drawText(text, ox - 1, oy, 20);
			g.drawText(text, ox, oy + 1, 20);
			g.drawText(text, ox, oy - 1, 20);
		}
		g.setColorFrom(textColor);

		g.drawText(text, ox, oy, 20);
		
		// The clip saved before setClip is put back so later painting is not cut to this label.
		g.restoreClip(clip);
	}
}
