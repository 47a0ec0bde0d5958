package com.dalsalix.app;

import unnamed.ColorSource;
import unnamed.ScreenPainter;
import unnamed.Scene;
import unnamed.TickEvent;

/**
 * Transitional scene that shows the canvas message while it releases the previous scene and loads
 * the next. Its first tick only sets ready, so one frame is drawn. The second tick either does the
 * swap inline or hands it to a LoadThread, then deactivates the scene. A failure sets failed,
 * which stops further work and leaves the error message on screen.
 */
final class LoadScene extends Scene {

	private Scene next;
	private Scene current;
	private boolean failed;
	private boolean threaded;
	private boolean ready;
	private final GameCanvas canvas;
	
	public LoadScene(GameCanvas c, GameCanvas curc, Scene target, boolean backThread) 
	{
		super(0, 0, AppConfig.screenWidth, AppConfig.screenHeight);
		
		canvas = c;
		
		failed = false;
		ready = false;
		threaded = false;
		
		// The canvas's scene at construction time, which is the scene being replaced.
		current = GameCanvas.getScene(curc);
		threaded = backThread;
		next = target;
	}

	///////////////////////////////////////////////////////////////
	//无用的方法
	
	public final void onShow() { }
	
	public final void onPause() { }
	
	public final void load() { }
	
	public final void release() { }
	
	//////////////////////////////////////////////////////////////
	
	protected final void updateSelf(TickEvent e) {
		
		if(failed) return;
		
		try
		{
			if (ready) {
				if (threaded) {
					
					(new LoadThread(this)).start();
					
				}else {
					
					// 释放当前场景
					System.gc();
					// In the threaded path this same sequence runs in LoadThread, which also
					// clears Resources after the release.
					if (current != null) {
						current.release();
						current = null;
					}
	
					// 加载目标场景
					System.gc();
					if (next != null) {
						next.load();
					}
	
					// 设置场景
					System.gc();
					GameCanvas.setScene(GameCanvas.getInstance(), next);
				}
				
				setActive(false);
				
			} else {
				// 先显示一帧再开始加载
				ready = true;
			}
		}
		catch (OutOfMemoryError oome)
		{
			oome.printStackTrace();
			failed = true;
			// paintSelf draws this message on every later frame, since failed makes updateSelf
			// return before any retry.
			GameCanvas.setMessage(canvas, "OutOfMemory");
			System.gc();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			failed = true;
			GameCanvas.setMessage(canvas, "其他错误 -_-|||");
			System.gc();
		}
	}

	protected final void paintSelf(ScreenPainter g, int x, int y, int w, int h) {
		
		// Fills the whole screen with color 0 regardless of the x, y, w, h passed in, then draws
		// the message 4 pixels in from the bottom-right corner.
		g.fillRectColor(0, 0, AppConfig.screenWidth, AppConfig.screenHeight, 0);
		
		g.setColorFrom(ColorSource.DEFAULT);
		g.drawText(GameCanvas.getMessage(canvas), AppConfig.screenWidth - 4, AppConfig.screenHeight - 4, 40);
	}
	
	static GameCanvas getCanvas(LoadScene s) {
		return s.canvas;
	}
	
	static Scene getCurrent(LoadScene s) {
		return s.current;
	}
	
	static Scene clearCurrent(LoadScene s, Scene b) {
		s.current = null;
		return null;
	}
	
	static Scene getNext(LoadScene s) {
		return s.next;
	}
	
	static boolean markFailed(LoadScene s, boolean f) {
		s.failed = true;
		return true;
	}
}
