/*
 * Wraps one MMAPI MIDI player for a resource path and also provides static image and stream
 * loaders. play builds and starts the player on first use and only starts it again on later calls.
 * stop closes and drops the player, so the next play builds a new one. The volume control exists
 * only between a successful first play and stop.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import com.dalsalix.app.AppConfig;

/**
 * 音频播放器
 */
public class SoundPlayer {
   private Player player; //播放器
   private VolumeControl volumeControl; //音量控制器
   private String resourcePath; //资源路径
   private int loopCount; //循环次数

   public SoundPlayer(MusicPlayer canvas, String resourcePath) {
	  // A loop count of -1 makes the player repeat indefinitely.
	  loopCount = -1;
	  this.resourcePath = resourcePath;
   }

   /**
    * 播放音频
    */
   public final boolean play() {
	  try {
		 if (player == null) {
			// realize and prefetch must come before start, and the volume control is fetched only
			// once the player exists.
			player = Manager.createPlayer(GameCanvas.getResource("".getClass(), resourcePath), "audio/midi");
			player.realize();
			player.prefetch();
			player.setLoopCount(loopCount);
			player.start();
			volumeControl = (VolumeControl)((Controllable)player).getControl("VolumeControl");
			System.gc();
			player.getMediaTime();
			return true;
		 }
		 // Later calls start the existing player again without rebuilding it.
		 player.start();
		 System.gc();
		 player.getMediaTime();
		 return true;
	  }
	  catch (Exception ex) {
		 ex.printStackTrace();
		 return false;
	  }
   }

   /**
    * 停止播放
    */
   public final boolean stop() {
	  try {
		 if (player == null)
			return false;
		 player.stop();
		 // deallocate and close release the player's resources before the fields are cleared.
		 player.deallocate();
		 player.close();
		 player = null;
		 volumeControl = null;
		 return true;
	  }
	  catch (Exception ex) {
		 ex.printStackTrace();
		 return false;
	  }
   }

   /**
    * 取消静音并将音量设为 50
    */
   public final boolean setVolume(int level) {
	  // Returns false before the first play or after stop, when no control exists.
	  if (volumeControl == null)
		 return false;
	  if (volumeControl.isMuted())
		 volumeControl.setMute(false);
	  volumeControl.setLevel(50);
	  return true;
   }

   public SoundPlayer() {}

   /**
    * 导入图片
    */
   public static Image loadImage(String resourcePath) {
	  Image image = null;
	  try {
		 // Free memory is sampled before and after loading, and the difference is logged for each
		 // path.
		 long t = Runtime.getRuntime().freeMemory();
		 image = Image.createImage(resourcePath);
		 System.out.println(resourcePath + " 消耗内存: " + (Runtime.getRuntime().freeMemory() - t));
	  }
	  catch (Exception ex0) {
		 // An image that cannot be loaded is replaced by the placeholder image instead of null.
		 image = AppConfig.placeholderImage;
		 System.out.println("载入图片错误 " + resourcePath);
	  }
	  return image;
   }

   /**
    * 导入文件
    */
   public static DataInputStream openResource(String resourcePath) {
	  // Resolved from the root of the class path, so the path needs a leading '/'.
	  return new DataInputStream(SoundPlayer.class.getResourceAsStream(resourcePath));
   }
}
