/*
 * Builds a full-screen Scene whose child 0 is a background Container. showOverlay adds later
 * children on top, and getDialogCount counts everything after the background. The lifecycle
 * methods are empty hooks for subclasses: load calls onLoad, release calls onExit and
 * handleCommand calls onCommand.
 */
package unnamed;

import com.dalsalix.app.AppConfig;

/**
 * 游戏画面的基类：第 0 个子实体是背景层，对话框叠在它上面。
 * 场景只把按键和更新交给最上层，所以打开的对话框会让下面的画面暂停。
 */
public class BaseScreen extends Scene {
	private final Container background;

	public BaseScreen() {
		super(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		background = new Container(0, 0, getWidth(), getHeight());
		add(background);
	}

	public final Container getBackground() {
		return background;
	}

	/**
	 * 把对话框叠在画面上
	 */
	public final void showOverlay(Entity dialog) {
		add(dialog);
	}

	public final int getDialogCount() {
		// Correct only while the background stays the one child that is not a dialog.
		return getChildCount() - 1;
	}

	public final void handleCommand(String command) {
		onCommand(command);
	}

	public void onCommand(String command) {
	}

	public void onShow() {
	}

	public void onPause() {
	}

	public void load() {
		onLoad();
	}

	public void release() {
		onExit();
	}

	/**
	 * 载入画面时调用
	 */
	public void onLoad() {
	}

	/**
	 * 释放画面时调用
	 */
	public void onExit() {
	}
}
