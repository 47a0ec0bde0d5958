package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * A dialog whose header and footer panels slide in from the bottom, with
 * lateral scroll arrows.
 *
 */
public class MenuScroller extends Dialog {
	private BorderPanel header, footer;
	private ImageSprite leftArrow, rightArrow;
	private int scrollOffset;
	
	/**
	 * Creates the dialog.
	 * 
	 * @param caller the screen that owns the dialog
	 * @param ox unused
	 * @param oy unused
	 * @param pw the display width
	 * @param ph the display height
	 */
	public MenuScroller(BaseScreen caller, final int ox, final int oy, 
			final int pw, final int ph) {
		// ox and oy are ignored; the dialog always starts at 0,0.
		super(caller, 0, 0, pw, ph);
		
		// The header panel
		header = new BorderPanel
		(24, 0, pw - 48, 28);
		add(header);
		
		// The lateral scroll arrows
		leftArrow = new ImageSprite("/ui_main_menu_background.png",
				-32, AppConfig.screenHeight - 40 - 24, 32 * 0, 0, 32, 42);
		rightArrow = new ImageSprite("/ui_main_menu_background.png",
				pw, AppConfig.screenHeight - 40 - 24, 32 * 1, 0, 32, 42);
		add(leftArrow);
		add(rightArrow);
		
		// The footer panel
		footer = new BorderPanel
		(0, 0, pw, 24);
		add(footer);
		
		TextLabel instructions = new TextLabel(
			"4和6键左右移动,5键确认",
			pw >> 1, 12);
		// Value 3 centers the label on both axes around (pw / 2, 12).
		instructions.setValue(3);
		footer.add(instructions);
	}
	
	/**
	 * Returns the top panel of the dialog.
	 */
	public final BorderPanel getTopPanel() {
		return header;
	}
	
	/**
	 * Returns the scroll offset.
	 */
	public final int getScrollOffset() {
		return scrollOffset;
	}
	
	/**
	 * Changes the scroll offset; values below 0 are stored as 0.
	 * 
	 * @param offset the scroll offset
	 */
	public void setScrollOffset(int offset) {
		scrollOffset = Math.max(0, offset);
	}

	/** Selects a tab: setScrollOffset. */
	public void selectTab(int row) {
		setScrollOffset(row);
	}

	/** The selected tab: getScrollOffset. */
	public final int getSelectedIndex() {
		return scrollOffset;
	}
	
	/**
	 * The header is first moved just below the dialog so it can slide up; the footer always stays
	 * 32 px below the header.
	 */
	public final void requestFinish() {
		super.requestFinish();
		header.setPosition(header.getX(),
				getHeight());
		footer.setPosition(0,
				header.getY() + 32);
	}
	
	public final boolean canFinish() {
		// Sliding in is finished once the header reaches screenHeight - 56.
		return header.getY() <= AppConfig.screenHeight - 56;
	}
	public final boolean canStart() {
		return header.getY() >= getHeight();
	}
	
	/**
	 * Each tick the header rises 14 px and stops at screenHeight - 56, e.g. from 320 to 264 in 4
	 * ticks. The arrows slide in 8 px per tick and stop at x 0 and at width - 32.
	 */
	protected final void onFinishWait() {
		header.setPosition(
			header.getX(),
			Math.max(AppConfig.screenHeight - 56, header.getY() - 14));
		footer.setPosition(0,
				header.getY() + 32);
		leftArrow.setPosition(
				Math.min(0, leftArrow.getX() + 8),
				leftArrow.getY());
		rightArrow.setPosition(
				Math.max(getWidth() - 32, rightArrow.getX() - 8),
				rightArrow.getY());
	}
	
	/**
	 * This reverses the slide. The header drops a quarter of the height per tick, at least 1 px,
	 * e.g. 80 px when the height is 320, and stops at getHeight(). The arrows move back to -32 and
	 * to width.
	 */
	protected final void onStartWait() {
		header.setPosition(
			header.getX(),
			Math.min(getHeight(), header.getY() 

					+ 
					Math.max(1, getHeight() >> 2)));
		footer.setPosition(0,
				header.getY() + 32);
		leftArrow.setPosition(
				Math.max(-32, leftArrow.getX() - 8),
				leftArrow.getY());
		rightArrow.setPosition(
				Math.min(getWidth(), rightArrow.getX() + 8),
				rightArrow.getY());
	}
}
