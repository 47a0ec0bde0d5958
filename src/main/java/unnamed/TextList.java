package unnamed;

import com.dalsalix.app.AppConfig;
import com.dalsalix.app.MathUtil;

/**
 * A multi-line text list with line height calculation and clipped rendering of visible rows
 */
public final class TextList extends ValueRect {

	/**
	 * The text lines to display
	 */
	private String[] items;
	/**
	 * The rendering color for the text
	 */
	private ColorSource color;
	/**
	 * The row height including padding
	 */
	private int rowHeight;
	private int firstIndex;
	private int lastIndex;

	private TextList(String[] items, int x, int y, int width,
			int height) {
		super(x, y, width, height);
		// Defaults are overwritten right away by the given items.
		this.items = AppConfig.defaultLines;
		this.color = AppConfig.defaultColor;
		this.rowHeight = AppConfig.getFontHeight() + 1;
		this.firstIndex = 0;
		this.lastIndex = 0;
		this.items = items;
		if (this.items != null) {
			// For a non-empty array this spans rows 0 to length-1.
			this.firstIndex = Math.min(0, items.length - 1);
			this.lastIndex = Math.max(0, items.length - 1);
		}
	}

	/**
	 * Creates a text list from a raw string, splitting it into display lines with line-wrapping at the specified width
	 */
	public TextList(String text, int x, int y, int width, int height) {
		// Text is wrapped to the list's own width.
		this(MathUtil.wrapText(text, AppConfig.font, '|',
				width), x, y, width, height);
	}

	/**
	 * Sets the rendering color for all lines
	 */
	public final void setColor(ColorSource color) {
		this.color = color;
	}

	/**
	 * Replaces the displayed lines with new content parsed from a raw string
	 */
	public final void setItems(String text) {
		String[] items = MathUtil.wrapText(text, AppConfig.font, '|',
				getWidth());
		this.items = items;
		// A null result keeps the previous row range.
		if (this.items != null) {
			this.firstIndex = 0;
			this.lastIndex = this.items.length - 1;
		}
	}

	/**
	 * Returns the total height of all lines in pixels
	 */
	public final int getCount() {
		// Returns pixel height, not line count: 3 lines with rowHeight 13 give 39.
		if (items == null) {
			return 0;
		}
		return items.length * rowHeight;
	}

	/**
	 * Paints each line of visible text, clipping at the content area
	 */
	protected final void paintSelf(ScreenPainter g, int x, int y,
			int width, int height) {
		if (this.items != null) {
			g.setColorFrom(this.color);
			for (int i = this.firstIndex; i <= lastIndex; i++) {
				int row;
				// Rows lying a full font height or more above the top are skipped.
				if ((row = (i - firstIndex) * rowHeight) <= -AppConfig.getFontHeight()) {
					continue;
				}
				// Rows are drawn in order, so the first row starting at or below the bottom ends
				// painting.
				if (row >= height) {
					return;
				}
				g.drawText(this.items[i], x,
						y + row, getAnchor());
			}
		}
	}
}
