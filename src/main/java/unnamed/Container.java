/*
 * Holds an ordered, growable list of child entities and passes rendering, updates and key events
 * through them, running the paintSelf or updateSelf hook before the children. add gives a child
 * exactly one parent and refuses a container that is this one or one of its ancestors; remove and
 * removeAll call onRemoved before clearing the parent link. Array order is also priority: the last
 * child is drawn on top, returned by getTopChild and gets key events first.
 */
package unnamed;

/**
 * 管理多个子实体的容器，支持层级渲染、更新和事件转发。
 */
public class Container extends Entity {
	/** 子实体数组 */
	private Entity[] children = new Entity[0];
	/** 当前子实体数量 */
	private int childCount = 0;

	/**
	 * 创建一个空容器。
	 */
	public Container() {
	}

	/**
	 * 创建一个带坐标和尺寸的容器。
	 */
	public Container(int x, int y, int z, int width, int height, int depth) {
		super(x, y, z, width, height, depth);
	}

	/**
	 * 创建一个带坐标和尺寸的二维容器。
	 */
	public Container(int x, int y, int width, int height) {
		super(x, y, width, height);
	}

	/**
	 * 绘制自身和所有子实体，并按容器边界裁剪尺寸。
	 */
	public void onRender(ScreenPainter g, int x, int y, int w, int h) {
		// Children get this container's absolute origin, and the size is cut to the smaller of our
		// own size and the space offered: at x=10 with getX()=5, width 100 and w=80, drawing
		// starts at 15 with 80 columns.
		int drawX = x + getX();
		int drawY = y + getY();
		int clipW = Math.min(getWidth(), w);
		int clipH = Math.min(getHeight(), h);
		// Self is painted first so children appear over any background.
		paintSelf(g, drawX, drawY, clipW, clipH);
		paintChildren(g, drawX, drawY, clipW, clipH);
	}

	/**
	 * 更新自身和全部子实体。
	 */
	public void onUpdate(TickEvent timer) {
		updateSelf(timer);
		updateChildren(timer);
	}

	/**
	 * 绘制容器自身，子类可覆盖以绘制背景。
	 */
	protected void paintSelf(ScreenPainter g, int x, int y, int w, int h) {
	}

	/**
	 * 将绘制事件转发给所有子实体。
	 */
	protected void paintChildren(ScreenPainter g, int x, int y, int w, int h) {
		for (int i = 0; i < this.childCount; i++) {
			this.children[i].render(g, x, y, w, h);
		}
	}

	/**
	 * 更新容器自身，子类可覆盖。
	 */
	protected void updateSelf(TickEvent timer) {
	}

	/**
	 * 将更新事件转发给当前全部子实体。
	 */
	protected void updateChildren(TickEvent timer) {
		// Iterating a copy means a child that removes itself mid-update (EffectSprite calls
		// getParent().remove(this)) cannot shift the next child into the current index and get it
		// skipped.
		Entity[] cs = new Entity[this.childCount];
		System.arraycopy(this.children, 0, cs, 0, this.childCount);
		for (int i = 0; i < cs.length; i++) {
			cs[i].update(timer);
		}
	}

	/**
	 * 追加一个子实体并返回它。
	 */
	public final Entity add(Entity component) {
		if (component == null) {
			throw new RuntimeException("component == null");
		}
		if (-1 > this.childCount) {
			throw new IllegalArgumentException("illegal component position");
		}

		if ((component instanceof Container)) {
			Entity node = this;
			while (node != null) {
				if (node == component) {
					throw new IllegalArgumentException("adding container's parent to itself");
				}
				node = node.getParent();
			}
		}
		// A child has only one parent, so it is detached first, which also runs its onRemoved.
		if (component.getParent() != null) {
			component.getParent().remove(component);
		}
		if (this.childCount == this.children.length) {
			// Capacity grows as 2n+1, giving 0, 1, 3, 7, 15 slots; the +1 is needed because the
			// first array is empty.
			Entity[] grown = new Entity[(this.childCount << 1) + 1];
			System.arraycopy(this.children, 0, grown, 0, this.childCount);
			this.children = grown;
		}
		this.children[this.childCount++] = component;
		component.setParent(this);

		return component;
	}

	/**
	 * 移除指定子实体并调用其回调。
	 */
	public void remove(Entity component) {
		int i;
		if (component == null) {
			return;
		}
		if (component.getParent() != this) {
			return;
		}
		Entity[] t = this.children;
		i = this.childCount;
		while (--i >= 0) {
			if (t[i] == component) {
				break;
			}
		}
		if (i < 0) {
			return;
		}
		if (!(i >= 0) || (i >= this.childCount)) {
			throw new ArrayIndexOutOfBoundsException(i);
		}
		// onRemoved runs while the parent link is still set, then the tail shifts left: with four
		// children and i=1, slots 2 and 3 move to 1 and 2 and slot 3 is cleared.
		component.onRemoved();
		component.setParent(null);

		System.arraycopy(this.children, i + 1, this.children, i, this.childCount - i - 1);
		this.children[(--this.childCount)] = null;
	}

	/**
	 * 清空全部子实体。
	 */
	public final void removeAll() {
		// Children are released from last to first, each with onRemoved and a null parent.
		while (this.childCount > 0) {
			// The slot is cleared before onRemoved, so the child is no longer listed while its
			// callback runs.
			Entity s = this.children[(--this.childCount)];
			this.children[this.childCount] = null;
			s.onRemoved();
			s.setParent(null);
		}
	}

	/**
	 * 按索引读取子实体。
	 */
	public final Entity getChild(int i) {
		// Not checked against childCount: indexes between the count and the capacity return null,
		// larger ones throw.
		return this.children[i];
	}

	/**
	 * 交换两个子实体的绘制和事件顺序。
	 */
	public final void swapChildren(int i, int j) {
		if ((i < 0) || (i >= this.childCount) || (j < 0) || (j >= this.childCount)) {
			return;
		}
		Entity d = this.children[i];
		this.children[i] = this.children[j];
		this.children[j] = d;
	}

	/**
	 * 返回子实体数量。
	 */
	public final int getChildCount() {
		return this.childCount;
	}

	/**
	 * 返回最后添加的子实体。
	 */
	public final Entity getTopChild() {
		if (this.childCount > 0) {
			return this.children[(this.childCount - 1)];
		}
		return null;
	}

	/**
	 * 先转发子实体键盘事件，再处理容器自身事件。
	 */
	protected final void onKey(KeyEvent keyEvent) {
		// Topmost child first; every child gets the event before the container's own handling.
		int i = this.childCount;
		while (--i >= 0) {
			this.children[i].onKey(keyEvent);
		}

		super.onKey(keyEvent);
	}
	
}
