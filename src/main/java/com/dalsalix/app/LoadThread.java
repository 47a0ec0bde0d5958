package com.dalsalix.app;

/**
 * Background worker for a threaded LoadScene. It shows a loading message, releases the old scene
 * and clears Resources, loads the next scene and installs it on the canvas. Any Exception marks
 * the LoadScene failed so it stops updating.
 */
final class LoadThread extends Thread {

	private final LoadScene scene;
	
	LoadThread(LoadScene s) {
		scene = s;
	}
	
	public final void run() {
		try
		{
			GameCanvas.setMessage(LoadScene.getCanvas(scene), "载入中....");
			
			// 释放当前场景
			System.gc();
			if (LoadScene.getCurrent(scene) != null) {
				LoadScene.getCurrent(scene).release();
				LoadScene.clearCurrent(scene, null);
				Resources.clear();
			}

			// 加载目标场景
			System.gc();
			if (LoadScene.getNext(scene) != null) {
				LoadScene.getNext(scene).load();
			}

			// 设置游戏场景
			System.gc();
			GameCanvas.setScene(GameCanvas.getInstance(), LoadScene.getNext(scene));
		}
		catch (Exception ex)
		{
			LoadScene.markFailed(scene, true);
			ex.printStackTrace();
		}
	}
}
