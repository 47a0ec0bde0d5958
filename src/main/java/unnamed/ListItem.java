/*
 * A list row that fills its whole area with one fixed highlight color while selected; unselected
 * rows paint nothing here.
 */
package unnamed;

/**
 * 列表中的一行，选中时填充高亮色
 */
public class ListItem extends ValueRect {
	private boolean selected;

	public ListItem(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	protected void paintSelf(ScreenPainter g, int x, int y, int w, int h) {
		if (selected) {
			g.setColor(5447936);
			g.fillRect(x, y, w, h);
		}
	}
}
