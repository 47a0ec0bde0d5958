/*
 * Keeps one sound player at a time. load stops and drops any previous player before creating one
 * for the new path. resume plays only while enabled, pause stops the player but keeps it, and stop
 * both stops and drops it.
 */
package unnamed;

/**
 * Lazily created singleton that holds at most one SoundPlayer.
 */
public final class MusicPlayer {

	private static MusicPlayer instance;
	private boolean enabled = true;
	private SoundPlayer player;

	public static MusicPlayer getInstance() {
		if (instance == null) {
			instance = new MusicPlayer();
		}
		return instance;
	}

	private MusicPlayer() {
	}

	public final void setEnabled(boolean enabled) {
		// Disabling does not stop a track that is already playing; it only makes later resume
		// calls do nothing.
		this.enabled = enabled;
	}

	public final void load(String path) {
		if (player != null) {
			player.stop();
			player = null;
		}
		player = new SoundPlayer(this, path);
	}

	public final void resume() {
		if (enabled && player != null) {
			player.play();
		}
	}

	public final void pause() {
		if (player != null) {
			player.stop();
		}
	}

	public final SoundPlayer getCurrent() {
		return player;
	}

	public final void stop() {
		if (player != null) {
			player.stop();
			player = null;
		}
	}
}
