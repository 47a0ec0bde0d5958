/*
 * Pairs a key bitmask with the event's source, type and time. getKeyCode and getCode return the
 * same mask, and isDown and isPressed are true when any bit of the given mask is set.
 */
package unnamed;

/**
 * 按键事件：1 按下，2 松开，3 重复，4 每帧的按住键位
 */
public final class KeyEvent extends GameEvent {

	private final int keys;

	public KeyEvent(Object source, int type, long time, int keys) {
		super(source, type, time);
		this.keys = keys;
	}

	public final int getKeyCode() {
		return keys;
	}

	public final boolean isPressed(int mask) {
		return (keys & mask) != 0;
	}

	public final int getCode() {
		return keys;
	}

	public final boolean isDown(int mask) {
		return isPressed(mask);
	}
}
