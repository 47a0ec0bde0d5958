/*
 * A page container that can freeze itself: onHide calls onPause and, when isPauseable allows, sets
 * the paused flag. While paused, updates stop, rendering becomes a full-screen notice, and
 * handleEvent only waits for a key event of type 1 to clear the flag. Unpaused, only the top child
 * is updated and receives events, so the newest child acts as the active layer.
 */
package unnamed;

/**
 * 可被暂停的容器页面基类。
 */
public abstract class Scene extends Container {
	/** 当前是否处于页面暂停状态 */
	private boolean paused;

	/**
	 * 创建一个允许被暂停的页面。
	 */
	public Scene(int x, int y, int width, int height) {
		// The position arguments are not passed on; every scene is created at 0,0.
		super(0, 0, width, height);
		this.paused = false;
	}

	/**
	 * 调用 onPause，并在允许时进入暂停状态。
	 */
	public final void onHide() {
		onPause();
		if (isPauseable()) {
			this.paused = true;
		}
	}

	/**
	 * 返回当前页面是否允许进入暂停状态。
	 */
	public boolean isPauseable() {
		return true;
	}

	public abstract void onShow();

	/**
	 * 在 update 中进入暂停前调用。
	 */
	public abstract void onPause();

	public abstract void load();

	public abstract void release();

	/**
	 * 仅在非暂停状态推进页面逻辑。
	 */
	public final void onUpdate(TickEvent timer) {
		if (!this.paused) {
			super.onUpdate(timer);
		}
	}

	/**
	 * 绘制页面内容；暂停时绘制提示遮罩。
	 */
	public final void onRender(ScreenPainter g, int x, int y, int w, int h) {
		if (!this.paused) {
			super.onRender(g, x, y, w, h);
		} else {
			g.fillRectColor(0, 0, com.dalsalix.app.AppConfig.screenWidth, com.dalsalix.app.AppConfig.screenHeight, 0);
			g.setColor(16777215);
			g.drawText("游戏暂停中....", com.dalsalix.app.AppConfig.screenWidth >> 1, (com.dalsalix.app.AppConfig.screenHeight >> 1) - 16, 17);
			g.drawText("按任意键继续", com.dalsalix.app.AppConfig.screenWidth >> 1, (com.dalsalix.app.AppConfig.screenHeight >> 1) + 16, 17);
		}
	}

	/**
	 * 只将更新事件转发给顶层子实体。
	 */
	protected void updateChildren(TickEvent timer) {
		// Lower children stay frozen while another is on top, though Container.onRender still
		// draws all of them.
		if (getTopChild() != null) {
			getTopChild().update(timer);
		}
	}

	/**
	 * 未暂停时转发事件；暂停时只接受按键继续。
	 */
	public final void handleEvent(GameEvent event) {
		if (!this.paused) {
			if (getTopChild() != null) {
				getTopChild().dispatchEvent(event);
			} else {
				// With no children the event goes to the scene's own Entity handling.
				super.dispatchEvent(event);
			}
		} else if ((event instanceof KeyEvent) && (event.getType() == 1)) {
			this.paused = false;
		}
	}
	
	public final void dispatchUpdate(TickEvent e) {
		update(e);
	}

	public final void dispatchRender(ScreenPainter g, int x, int y, int w, int h) {
		render(g, x, y, w, h);
	}
}
