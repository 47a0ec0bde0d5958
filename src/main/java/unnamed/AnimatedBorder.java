/*
 * Draws an animated frame from four 8-by-8 corners, each clipped out of one shared image.
 * updateSelf advances an eight-step counter, and paintSelf reads it to place the corners either on
 * the bounds or one pixel inside them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedBorder extends ValueRect { 
  private static final int BORDER_THICKNESS = 8;

  private Image borderImage = com.dalsalix.app.Resources.loadImage("/ui_window_horn.png");
  private int frame; 

  public AnimatedBorder(int x, int y, int w, int h) {
    super(x, y, w, h);
  } 

  /**
   * Moves and sizes the border onto the given rectangle.
   */
  public final void fitTo(Rect r) {
    setBounds(r.left, r.top, r.width, r.height);
  }

  @Override
  protected void updateSelf(TickEvent t) {
    // Frames 0 to 3 draw on the bounds and frames 4 to 7 draw one pixel inside them.
    frame = (frame + 1) % 8;
  }

  @Override
  protected final void paintSelf(ScreenPainter p, int x, int y, int w, int h) {
    final Rect r = p.getClip();
    // corners move inward by one pixel during the second half of the animation cycle
    final int x0 = x + (frame >> 2);
    final int y0 = y + (frame >> 2);
    final int w0 = w - (frame >> 2 << 1);
    final int h0 = h - (frame >> 2 << 1); 

    // each corner clips a different quarter out of the horn image
    p.setClip(x0, y0, BORDER_THICKNESS,BORDER_THICKNESS);
    p.drawImage(borderImage, x0, y0, Graphics.TOP|Graphics.LEFT);
    p.setClip(x0+w0-BORDER_THICKNESS, y0, 
              BORDER_THICKNESS, BORDER_THICKNESS);
    // Drawing the image 16 pixels left of the clip puts its right-hand 8 columns in view; the
    // other corners pick their quarter the same way.
    p.drawImage(borderImage, x0+w0-BORDER_THICKNESS-BORDER_THICKNESS, y0, 
                Graphics.TOP|Graphics.LEFT);
    p.setClip(x0+w0-BORDER_THICKNESS, y0+h0-BORDER_THICKNESS, 
              BORDER_THICKNESS, BORDER_THICKNESS);
    p.drawImage(borderImage, x0+w0-BORDER_THICKNESS-BORDER_THICKNESS, y0+h0-BORDER_THICKNESS-BORDER_THICKNESS, 
                Graphics.TOP|Graphics.LEFT);
    p.setClip(x0, y0+h0-BORDER_THICKNESS, 
              BORDER_THICKNESS, BORDER_THICKNESS);
    p.drawImage(borderImage, x0, y0+h0-BORDER_THICKNESS-BORDER_THICKNESS, 
                Graphics.TOP|Graphics.LEFT);
    
    // Restores the clip saved on entry, which each corner overwrote.
    p.restoreClip(r);
  }
}
