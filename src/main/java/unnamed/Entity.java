/*
 * Holds an entity's position, size and parent link. render and update call the overridable
 * onRender and onUpdate hooks only while the drawable and active flags are set. When events are
 * enabled, key events go to the registered key listeners by event type. getAbsolutePosition turns
 * the local position into a screen position by adding the coordinates of each parent up the chain.
 */
package unnamed;

import java.util.Vector;

/**
 * 所有可显示实体的基类：位置、尺寸、父容器、绘制与更新开关、事件监听。
 */
public class Entity {
	private int x;
	private int y;
	private int z;
	private int width;
	private int height;
	private Container parent;
	private boolean drawable = true;
	private boolean active = true;
	private boolean eventsEnabled;
	/**
	 * Created on the first addKeyListener and null until then; onKey returns early while it is
	 * null.
	 */
	private Vector keyListeners;

	public Entity() {
	}

	public Entity(int x, int y, int width, int height) {
		this(x, y, 0, width, height, 0);
	}

	public Entity(int x, int y, int z, int width, int height, int depth) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setZ(int z) {
		this.z = z;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setBounds(int x, int y, int width, int height) {
		setPosition(x, y);
		setSize(width, height);
	}

	/**
	 * Returns a new MutablePoint on each call, so callers such as getAbsolutePosition can
	 * translate it without moving the entity.
	 */
	public final MutablePoint getPosition() {
		return new MutablePoint(x, y);
	}

	public final void setPositionByPoint(MutablePoint p) {
		setPosition(p.posX, p.posY);
	}

	/**
	 * 相对屏幕的位置：加上所有父容器的坐标
	 */
	public final MutablePoint getAbsolutePosition() {
		MutablePoint p = getPosition();
		// Example: an entity at (5, 5) in a container at (10, 20), which sits in one at (0, 100),
		// ends at (15, 125).
		for (Entity e = parent; e != null; e = e.parent) {
			p.translate(e.x, e.y);
		}
		return p;
	}

	public final Coord getPositionWithZ() {
		return new Coord(x, y, z);
	}

	public Rect getBounds() {
		return new Rect(x, y, width, height);
	}

	public final Container getParent() {
		return parent;
	}

	/**
	 * Package-private, so only classes in this package can set the parent.
	 */
	final void setParent(Container parent) {
		this.parent = parent;
	}

	/**
	 * 从父容器移除时调用
	 */
	public void onRemoved() {
	}

	public final void render(ScreenPainter g, int x, int y, int w, int h) {
		if (drawable) {
			onRender(g, x, y, w, h);
		}
	}

	public void onRender(ScreenPainter g, int x, int y, int w, int h) {
	}

	public final void update(TickEvent e) {
		// When active is false, onUpdate is skipped but the entity can still be drawn, because
		// drawing depends only on drawable.
		if (active) {
			onUpdate(e);
		}
	}

	public void onUpdate(TickEvent e) {
	}

	public final void setDrawable(boolean drawable) {
		this.drawable = drawable;
	}

	public final boolean isDrawable() {
		return drawable;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isUpdatable() {
		return active;
	}

	public final void setEventsEnabled(boolean enabled) {
		eventsEnabled = enabled;
	}

	/**
	 * 事件开启时把按键交给 onKey
	 */
	public void dispatchEvent(GameEvent e) {
		// eventsEnabled starts false, so an entity gets no key events until setEventsEnabled(true)
		// is called.
		if (eventsEnabled && e instanceof KeyEvent) {
			onKey((KeyEvent) e);
		}
	}

	/**
	 * 按下(1)与重复(3)交给 handleKey，每帧的按住键位(4)交给 onKeysHeld
	 */
	protected void onKey(KeyEvent e) {
		if (keyListeners == null) {
			return;
		}
		// The listeners are copied into an array first, so a listener that adds or removes
		// listeners while handling the event does not shift the loop over the Vector.
		KeyListener[] ls = new KeyListener[keyListeners.size()];
		keyListeners.copyInto(ls);
		for (int i = 0; i < ls.length; i++) {
			int type = e.getType();
			// Event types other than 1, 3 and 4 reach no listener.
			if (type == 1 || type == 3) {
				ls[i].handleKey(e);
			} else if (type == 4) {
				ls[i].onKeysHeld(e);
			}
		}
	}

	public final void addKeyListener(KeyListener l) {
		if (keyListeners == null) {
			keyListeners = new Vector();
		}
		// A listener that is already registered is not added again, so it is called once per
		// event.
		if (!keyListeners.contains(l)) {
			keyListeners.addElement(l);
		}
	}

	public final void removeKeyListener(KeyListener l) {
		if (keyListeners != null) {
			keyListeners.removeElement(l);
		}
	}

	/** ScreenListener declares no method, so there is nothing to call and none is kept. */
	public final void addPointerListener(ScreenListener l) {
	}

	public final void removePointerListener(ScreenListener l) {
	}
}
