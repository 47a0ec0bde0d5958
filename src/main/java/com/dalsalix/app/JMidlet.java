package com.dalsalix.app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * 游戏程序入口
 */
public abstract class JMidlet extends MIDlet implements GameConstants, Runnable {

	/**
	 * 帧延迟(毫秒) 40 
	 */
	public static long frameDelay = 40;
	
	
	/**
	 * this单例
	 */
	private static JMidlet inst = null;
		
	/**
	 * 显示
	 */
	private Display dis = null;
	/**
	 * 游戏循环
	 */
	private Thread thread = null;
	/**
	 * 游戏画布
	 */
	private GameCanvas canvas = null;
	/**
	 * 是否已开始
	 */
	private boolean started = false;
	/**
	 * 是否已结束
	 */
	private boolean finished = false;
	/**
	 * 是否已暂停
	 */
	private boolean paused = false;
	
	/**
	 * 游戏入口构造函数
	 */
	public JMidlet() {
		// The instance is recorded first because openUrl and getInstance read it. Neither may be
		// used before this constructor runs. The screen size below is read after the GameCanvas
		// constructor has switched to full-screen mode.
		inst = this;
		
		//初始化显示对象
		dis = Display.getDisplay(this);
		
		//创建画布
		canvas = new GameCanvas();
		
		//将画布显示到屏幕
		dis.setCurrent(canvas);
		
		//初始化屏幕高宽
		AppConfig.screenWidth = GameCanvas.getInstance().getWidth();
		AppConfig.screenHeight = GameCanvas.getInstance().getHeight();
		
		//创建游戏循环
		thread = new Thread(this);
	}
	
	/**
	 * 静态方法，启动系统默认浏览器，打开指定URL
	 * @param url
	 */
	public final static boolean openUrl(String url) {
		// Returns platformRequest's result, which is true when the MIDlet must exit before the
		// request can be handled. Any exception gives false.
		try {
			//调用基类方法打开URL
			return inst.platformRequest(url);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	protected final void startApp() {
		if(started) {
			paused = false;
			if(canvas != null) {
				canvas.showNotify();
			}
		}else {
			// Runs once, on the first call; later calls only resume. Rendering draws into the
			// buffer, so the buffer is created and the loop started only after initGame.
			started = true;
			initGame();
			
			//分配缓冲屏幕
			GameCanvas.getInstance().createBuffer(AppConfig.screenWidth, AppConfig.screenHeight);
			
			//启动游戏循环
			thread.start();
		}
	}
	
	protected final void pauseApp() {
		if(started) {
			paused = true;
			if(canvas != null) {
				canvas.hideNotify();
			}
		}
	}
	
	protected final void destroyApp(boolean uc) {
		// Drops the canvas and ends the loop, which then releases the game.
		canvas = null;
		finished = true;
	}
	
	public final void run() {
		while(!finished) {
			if(paused) {
				Thread.yield();
				continue;
			}
			
			long time = System.currentTimeMillis();
			
			if(canvas != null) {
				try{
					//更新画面
					canvas.update();
					
					//重绘屏幕
					canvas.repaint();
					//立即重绘所有缓冲屏幕
					canvas.serviceRepaints();
				}catch(Exception e) {
					e.printStackTrace();
					// The alert replaces the canvas, but the loop keeps running.
					dis.setCurrent(new Alert("出错!", e.toString(), null, AlertType.ERROR));
				}
			}
			
			// Waits out the rest of the frame. With the default 40, a 15 ms frame waits 25 ms, and
			// a frame over 40 ms gives a negative time and no wait.
			waitMillis(frameDelay - (System.currentTimeMillis() - time));
		}
		
		Resources.clear();
		releaseGame();
		// notifyDestroyed does not make the platform call destroyApp, so it is called here first.
		// After the platform's own destroyApp the canvas is already gone and no notice is due.
		if(canvas != null) {
			destroyApp(true);
			notifyDestroyed();
		}
	}
	
	/**
	 * Busy-waits with yield instead of sleeping. A zero or negative time returns at once.
	 */
	private static void waitMillis(long time) {
		long t = System.currentTimeMillis();
		while(System.currentTimeMillis() - t < time) {
			Thread.yield();
		}
	}
	
	/**
	 * 初始化游戏
	 */
	protected abstract void initGame();
	/**
	 * 释放游戏
	 */
	protected abstract void releaseGame();
	
	/**
	 * 结束游戏的循环运行
	 */
	public final void requestExit() {
		finished = true;
	}
	
	public final static JMidlet getInstance() {
		return inst;
	}
}
