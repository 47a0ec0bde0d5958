package com.dalsalix.app;

import java.lang.reflect.Field;

import org.microemu.app.Headless;

import unnamed.Scene;

/**
 * Runs the MIDlet once per JVM in headless MicroEmulator at 240x320, then holds its loop so
 * that tests step the frames themselves.
 */
public final class Harness {

	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static GameCanvas canvas;

	private Harness() {
	}

	public static synchronized GameCanvas boot() throws Exception {
		if (canvas == null) {
			Headless.main(new String[] { "--rms", "memory", "--device", "org/microemu/device/resizable/t240.xml",
					"--appclassloader", "system", "game.act.ACTMidlet" });
			for (int i = 0; i < 200 && (GameCanvas.getInstance() == null || GameCanvas.getScene(GameCanvas.getInstance()) == null); i++) {
				Thread.sleep(20);
			}
			Field paused = JMidlet.class.getDeclaredField("paused");
			paused.setAccessible(true);
			paused.setBoolean(JMidlet.getInstance(), true);
			Thread.sleep(200);
			canvas = GameCanvas.getInstance();
			settle();
		}
		return canvas;
	}

	/**
	 * Runs n frames of the game loop.
	 */
	public static void step(int n) {
		for (int i = 0; i < n; i++) {
			canvas.update();
		}
	}

	/**
	 * Loads a scene as the program does and runs frames until it is current.
	 */
	public static Scene show(Scene s) throws Exception {
		boot();
		canvas.loadScene(s);
		return settle();
	}

	/**
	 * Runs frames until no load is pending, threaded loads included.
	 */
	public static Scene settle() throws Exception {
		for (int i = 0; i < 500 && (scene() instanceof LoadScene || i < 2); i++) {
			step(1);
			Thread.sleep(scene() instanceof LoadScene ? 10 : 0);
		}
		return scene();
	}

	public static Scene scene() {
		return GameCanvas.getScene(canvas);
	}

	/**
	 * Presses and releases a key: a digit as '0'..'9', or one of the codes above.
	 */
	public static void key(int code) {
		canvas.keyPressed(code);
		step(1);
		canvas.keyReleased(code);
		step(1);
	}

	/**
	 * Holds a key for n frames.
	 */
	public static void hold(int code, int n) {
		canvas.keyPressed(code);
		step(n);
		canvas.keyReleased(code);
		step(1);
	}
}
