/*
 * Vertical menu dialog. Each choice becomes a 24-pixel-high row holding a centered label, and
 * exactly one row is highlighted. The up and down codes move the highlight, the confirm codes call
 * onItemChosen and then requestStart, and code 65536 calls requestStart alone.
 */
package unnamed;

/**
 * 列表形式的对话窗口
 */
public class ListMenu extends Dialog {

	/**
	 * Parallel to labels: row i holds labels[i] and sits at y = i * 24, so row 3 starts at 72.
	 */
	private ListItem[] items;

	private TextLabel[] labels;

	private int selectedIndex;

	/**
	 * 创建一个列表窗口，根据传入的choices参数生成列表项
	 * 
	 * @param choices
	 *            列表中选择的项目。
	 */
	public ListMenu(BaseScreen screen, String[] choices, int x, int y,
			int width, int height) {
		super(screen, x, y, width, height);
		items = new ListItem[choices.length];
		labels = new TextLabel[choices.length];
		// 依次创建对应的ListItem
		for (int i = 0; i < items.length; i++) {
			items[i] = new ListItem(0, i * 24, width, 24);
			labels[i] = new TextLabel(choices[i], width >> 1, 12);
			labels[i].setAlignment(3);
			items[i].add(labels[i]);
			this.add(items[i]);
		}

		// With an empty choices array this call returns early and nothing is selected, so
		// getSelectedLabel would then throw.
		this.setSelectedIndex(0);

		this.requestFinish();
	}

	/**
	 * 设置选中的对象
	 * 
	 * @param newIndex
	 */
	public final void setSelectedIndex(int newIndex) {
		// Out-of-range indices are ignored, so the highlight never leaves the list.
		if (newIndex < 0 || newIndex > items.length - 1) {
			return;
		}
		items[selectedIndex].setSelected(false);
		selectedIndex = newIndex;
		items[selectedIndex].setSelected(true);
	}

	/**
	 * 当选中项目后会调用本方法，如果需要做出不标准的行为，需要在继承的subclass中重写本方法
	 */
	public void onItemChosen(int index) {
	}

	public final String getSelectedLabel() {
		return labels[selectedIndex].getText();
	}

	public final void handleKey(KeyEvent arg0) {
		switch (arg0.getKeyCode()) {
		case 4:
		case 524288:
			if (selectedIndex > 0) {
				this.setSelectedIndex(selectedIndex - 1);
			}
			break;
		case 256:
		case 1024:
			if (selectedIndex < items.length - 1) {
				this.setSelectedIndex(selectedIndex + 1);
			}
			break;
		case 32:
		case 16384:
		case 32768:
			// The choice is handled before requestStart, so subclasses run while the menu is still open.
			this.onItemChosen(selectedIndex);
			this.requestStart();
			break;
		case 65536:
			this.requestStart();
			break;
		}
	}
}
