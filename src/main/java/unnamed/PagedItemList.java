package unnamed;

/**
 * A paginated list of items. Computes rows per page from viewport height.
 */
public final class PagedItemList extends Container {
	
	private int page;
	private int pageCount;
	private int itemCount;
	private int itemsPerPage;
	private int rowHeight;
	private TextLabel[] items;

	public PagedItemList(TabbedMenu owner, int x, int y, int width, int height) {
		// The owner argument is not used.
		super(x, y, width, height);
		// Rows are 18px high, so a height of 100 holds 5 items per page.
		this.itemsPerPage = height / 18;
	}

	/**
	 * Sets the items to display and resets to the first page.
	 */
	public final void setItems(TextLabel[] items) {
		this.items = items;
		this.itemCount = items.length;
		// A short list spreads its rows over the full height: 3 items in 90px give 30px rows.
		if (itemCount < itemsPerPage) {

			this.rowHeight = getHeight() / Math.max(itemCount, 1);
			page = 0;
			pageCount = 1;
			return;
		}

		this.rowHeight = 18;
		page = 0;
		// Ceiling division: 11 items at 5 per page make 3 pages.
		pageCount = ((itemCount - 1) / itemsPerPage) + 1;
	}

	protected final void paintSelf(ScreenPainter g, int x, int y,
			int width, int height) {
		// Same threshold as setItems, so short lists are never paged.
		if (itemCount < itemsPerPage) {
			for (int i = 0; i < itemCount; i++) {
				items[i]
						.onRender(g, x, y + (i * rowHeight), width, height);
			}
			return;
		}

		int start = page * itemsPerPage;
		// The last page may be partial.
		int end = Math.min(start + itemsPerPage, itemCount);
		for (int i = start; i < end; i++) {
			items[i].onRender(g, x, y + ((i - start) * rowHeight),
					width, height);
		}
	}

	public final int getPageCount() {
		return pageCount;
	}

	public final int getPage() {
		return page;
	}

	public final boolean hasMultiplePages() {
		if (pageCount > 1) {
			return true;
		}
		return false;
	}

	public final void nextPage() {
		if (page < pageCount - 1) {
			page++;
		}
	}

	public final void previousPage() {
		if (page > 0) {
			page--;
		}
	}

	/**
	 * Gives the menu's cursor back: the list holds it only while an entry is picked.
	 */
	public final void setCursor(BlockTile cursor) {
		remove(cursor);
	}
}
