package unnamed;

/**
 * 按键监听
 */
public interface KeyListener {

	/**
	 * 按下或重复的键
	 */
	void handleKey(KeyEvent e);

	/**
	 * 每帧收到当前按住的键位
	 */
	void onKeysHeld(KeyEvent e);
}
