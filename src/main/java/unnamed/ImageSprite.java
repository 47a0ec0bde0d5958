/*
 * A drawable element that shows either a whole image or a rectangular region cut out of it. The
 * superclass keeps the position and the full image size, while srcX, srcY, width and height
 * describe the region. getBounds and paintSelf both use the region, so a cursor fitted to the
 * bounds frames the cut-out rather than the whole image. When cropping is on, drawing uses the
 * region clipped to the view size; when it is off, the full image is drawn at the anchor.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.dalsalix.app.AppConfig;
import com.dalsalix.app.Resources;

/**
 * 精灵类:包含图片的form
 */
public class ImageSprite extends ValueRect {
   private Image image = AppConfig.placeholderImage; //加载的图片
   private int spare = 0;
   private int srcX = 0; //源图坐标
   private int srcY = 0; //源图坐标
   private int width = 0; //截取后图片的宽
   private int height = 0; //截取后图片的高
   /**
    * Starts true, so every constructor yields a cropping sprite until disableCrop is called.
    */
   private boolean cropped = true; //是否对图片裁减

   /**
    * 将整个图片作为精灵
    */
   public ImageSprite(String name, int x, int y) {
	  this(Resources.loadImage(name), x, y);
   }

   public ImageSprite(Image image, int x, int y) {
	  super(x, y, image.getWidth(), image.getHeight());
	  this.image = image;
	  srcX = 0;
	  srcY = 0;
	  // The region covers the whole image, read back from the sizes just passed to the superclass.
	  width = getWidth();
	  height = getHeight();
   }

   /**
    * 图片进行裁减后作为精灵
    */
   public ImageSprite(String name, int x, int y, int srcX, int srcY, int width, int height) {
	  this(Resources.loadImage(name), x, y, srcX, srcY, width, height);
   }

   public ImageSprite(Image image, int x, int y, int srcX, int srcY, int width, int height) {
	  // The superclass still gets the full image size, and only the region fields record the
	  // cut-out, such as a 20x20 cell taken from a 100x20 strip.
	  super(x, y, image.getWidth(), image.getHeight());
	  this.image = image;
	  this.srcX = srcX;
	  this.srcY = srcY;
	  this.width = width;
	  this.height = height;
   }

   /**
    * 获取截取区域的宽度
    */
   public final int getRegionWidth() {
	  return width;
   }

   /**
    * 边界是截取区域的大小：光标按它框住一个图标或格子
    */
   public Rect getBounds() {
	  return new Rect(getX(), getY(), width, height);
   }

   /**
    * 设置图片源数据
    */
   public final void setSourceRegion(int x, int y, int width, int height) {
	  this.srcX = x;
	  this.srcY = y;
	  this.width = width;
	  this.height = height;
   }

   /**
    * 设置源图片的显示位置
    */
   public final void setSourceOrigin(int x, int y) {
	  // Moves the cut-out window across the source image while keeping its size.
	  setSourceRegion(x, y, width, height);
   }

   /**
    * 将截取区域的宽高设为 108x63
    */
   public final void resetSourceSize(int width, int height) {
	  setSourceRegion(srcX, srcY, 108, 63);
   }

   /**
    * 关闭图片裁剪
    */
   public final void disableCrop(boolean cropped) {
	  this.cropped = false;
   }

   /**
    * 绘制图片
    */
   protected void paintSelf(ScreenPainter g, int x, int y, int viewWidth, int viewHeight) {
	  if (cropped) {
		 // The region is clipped to the available view, so a 20-wide region in a 12-wide view
		 // draws only its left 12 columns.
		 int regionWidth = Math.min(viewWidth, width);
		 int regionHeight = Math.min(viewHeight, height);
		 // A negative result, from a negative view or region size, skips drawing.
		 if (regionWidth >= 0 && regionHeight >= 0)
			g.drawImageRegion(image, srcX, srcY, regionWidth, regionHeight, 0, x, y, getAnchor());
	  } else
		 g.drawImage(image, x, y, getAnchor());
   }
}
