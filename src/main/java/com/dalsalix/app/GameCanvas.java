/*
 * Full-screen game canvas that turns keys and touches into events for the active scene and draws
 * each frame through an off-screen image. Platform callbacks queue events and keep a held-key
 * bitmask. update drains the queue into the scene, sends the bitmask, ticks the scene and renders
 * into the buffer, and paint then copies the buffer to the screen. createBuffer must run before
 * anything is drawn or shaken.
 */
package com.dalsalix.app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

import unnamed.GameEvent;
import unnamed.KeyEvent;
import unnamed.ScreenPainter;
import unnamed.PointerEvent;
import unnamed.SaveData;
import unnamed.Scene;
import unnamed.TickEvent;

/**
 * 游戏画布
 */
public final class GameCanvas extends Canvas implements GameConstants {

	private static GameCanvas inst = null;
	
	private Scene scene;
	private Graphics bufferGraphics;
	private Image buffer;
	/**
	 * Bitmask of held keys, one mapKey flag per key; cleared entirely when the canvas is hidden.
	 */
	private int keys;
	private int shake;
	private boolean shakeFlip;
	private Vector events;
	
	/**
	 * 消息提示
	 */
	private String message = "";
	
	public GameCanvas() {
		inst = this;
		
		setFullScreenMode(true);
		
		events = new Vector();
	}
	
	/**
	 * 创建缓冲屏幕
	 * @param w 宽度
	 * @param h 高度
	 */
	public final void createBuffer(int w, int h) {
		buffer = Image.createImage(w, h);
		bufferGraphics = buffer.getGraphics();
	}
	
	/**
	 * 更新画面
	 */
	public final void update() {
		
		// shakeFlip alternates each frame and the amplitude drops on every other frame: after
		// shake(3) the frames draw at +3, -2, +2, -1, +1, then 0.
		if(shake > 0) {
			if(shakeFlip) {
				shakeFlip = false;
				shake--;
			}else {
				shakeFlip = true;
			}
		}
		
		if(scene != null) {
			//将队列中的事件交给场景处理
			while(!events.isEmpty()) {
				scene.handleEvent((GameEvent)events.elementAt(0));
				//移除处理过的事件
				events.removeElementAt(0);
			}
			//初始化键盘事件类
			KeyEvent keyEvent = new KeyEvent(this, 4, System.currentTimeMillis(), keys);
			//发送当前按键状态
			scene.handleEvent(keyEvent);
			//运行场景中的update方法
			scene.dispatchUpdate(new TickEvent(this, System.currentTimeMillis()));
			//运行场景中的render方法
			scene.dispatchRender(new ScreenPainter(this, System.currentTimeMillis(), bufferGraphics), 0, 0, getWidth(), getHeight());
		}
	}
	
	protected final void paint(Graphics g) {
		if(buffer != null) {
			if(shake > 0) {
				g.drawImage(buffer, 0, (shakeFlip ? shake : -shake), Graphics.TOP | Graphics.LEFT);
			}else {
				g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	public final void showNotify() {
		if(scene != null) {
			scene.onShow();
		}
	}
	
	public final void hideNotify() {
		keys = 0;
		if(scene != null) {
			scene.onHide();
		}
	}
	
	protected final void keyPressed(int key) {
		int keyInt = mapKey(key);
		keys |= keyInt;
		if(scene != null) {
			// Only the newly pressed flag travels with the event; keys keeps the combined state.
			events.addElement(new KeyEvent(this, 1, System.currentTimeMillis(), keyInt));
		}
	}
	
	protected final void keyReleased(int key) {
		int keyInt = mapKey(key);
		keys &= ~(keyInt);
		if(scene != null) {
			events.addElement(new KeyEvent(this, 2, System.currentTimeMillis(), keyInt));
		}
	}
	
	protected final void keyRepeated(int key) {
		if(scene != null) {
			scene.handleEvent(new KeyEvent(this, 3, System.currentTimeMillis(), mapKey(key)));
		}
	}
	
	/**
	 * 触屏动作加入队列
	 */
	
	protected final void pointerPressed(int x, int y) {
		// Pointer events are queued even with no scene set, and they wait until update finds one.
		events.addElement(new PointerEvent(this, 5, System.currentTimeMillis(), x, y));
	}
	
	protected final void pointerReleased(int x, int y) {
		events.addElement(new PointerEvent(this, 6, System.currentTimeMillis(), x, y));
	}
	
	protected final void pointerDragged(int x, int y) {
		events.addElement(new PointerEvent(this, 7, System.currentTimeMillis(), x, y));
	}
	
	public final void loadScene(Scene scene) {
		// Always a foreground load; the LoadScene remembers the current scene and swaps in the
		// target on its second tick.
		LoadScene load = new LoadScene(this, this, scene, false);
		this.scene = load;
	}
	
	/**
	 * 切换场景，threaded 为 true 时在后台线程载入
	 */
	public final void changeScene(Scene scene, boolean threaded) {
		this.scene = new LoadScene(this, this, scene, threaded);
	}

	/**
	 * 短促的音效，音乐关闭时不响
	 */
	public final void playEffect(int id) {
		if (SaveData.musicOn) {
			try {
				// Plays a 60 ms tone at volume 50 whose MIDI note is 72 plus id, so id 0 gives
				// note 72 and id 5 gives 77; failures are ignored.
				Manager.playTone(72 + id, 60, 50);
			} catch (Exception e) {
			}
		}
	}

	public final void shake(int step) {
		// Without a buffer the request is dropped; otherwise the count restarts, and the first
		// frame is shifted by +step.
		if(buffer == null) return;
		shake = step;
		shakeFlip = false;
	}
	
	public static GameCanvas getInstance() {
		return inst;
	}

	/**
	 * 将按键码转换为按键位标志
	 * @param key
	 * @return
	 */
	private int mapKey(int key)
	{
		// Fixed codes are matched before game actions, so KEY_NUM2 yields 4 even on a device where
		// it is also UP.
		switch(key) {
			case Canvas.KEY_NUM0 : return 1;
			case Canvas.KEY_NUM1 : return 2;
			case Canvas.KEY_NUM2 : return 4;
			case Canvas.KEY_NUM3 : return 8;
			case Canvas.KEY_NUM4 : return 16;
			case Canvas.KEY_NUM5 : return 32;
			case Canvas.KEY_NUM6 : return 64;
			case Canvas.KEY_NUM7 : return 128;
			case Canvas.KEY_NUM8 : return 256;
			case Canvas.KEY_NUM9 : return 512;//9
			case Canvas.KEY_STAR : return 262144;//*
			case Canvas.KEY_POUND : return 8192;//#
			case -6 : return 32768;
			case -7 : return 65536;
			case -8 : return 131072;
		}
			
		// Unmatched keys give 0, which leaves keys unchanged whether it is OR-ed in or masked out.
		int gameAction = super.getGameAction(key);
		
		switch(gameAction) {
			case Canvas.UP : return 524288;
			case Canvas.DOWN : return 1024;
			case Canvas.LEFT : return 4096;
			case Canvas.RIGHT : return 2048;
			case Canvas.FIRE : return 16384;
			
			default:
				  return 0;
		}
	}
	
	static Scene getScene(GameCanvas c) {
		return c.scene;
	}
	
	static void setScene(GameCanvas c, Scene b) {
		c.scene = b;
	}
	
	static String getMessage(GameCanvas c) {
		return c.message;
	}
	
	static String setMessage(GameCanvas c, String m) {
		return c.message = m;
	}
}
