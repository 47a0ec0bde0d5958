/*
 * Render event that carries the MIDP Graphics for a frame and routes drawing through it, setting
 * the application font once at construction. Most methods pass straight through. drawImageRegion
 * and drawText resolve anchors by hand, and the clip helpers let callers save and restore the clip
 * around a drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.dalsalix.app.AppConfig;

public final class ScreenPainter extends GameEvent {

    private Graphics graphics;

    public ScreenPainter(com.dalsalix.app.GameCanvas canvas, long time, Graphics graphics) {
        super(canvas, -2, time);
        this.graphics = graphics;
        this.graphics.setFont(AppConfig.font);
    }

    public final void drawLine(int x, int y, int x1, int y1) {
        graphics.drawLine(x, y, x1, y1);
    }

    public final void drawImage(Image image, int left, int top, int anchor) {
        graphics.drawImage(image, left, top, anchor);
    }

    public final void drawImageRegion(Image image, int srcX, int srcY, int srcWidth, int srcHeight,
            int transform, int dstX, int dstY, int anchor) {
        // With no transform, the region is drawn by clipping to the destination rectangle and
        // drawing the whole image shifted by the source offset, so the anchor is resolved here.
        // For a 32 px wide region anchored HCENTER at x 100, the clip starts at 68 and the image
        // at 68 minus srcX.
        if (transform == 0) {
            // untransformed regions are drawn as the whole image clipped to the region
            int x = 0;
            int y = 0;
            if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
                x = srcWidth >> 1;
            } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
                x = srcWidth;
            }
            if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
                y = srcHeight >> 1;
            } else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
                y = srcHeight;
            }

            // The previous clip is saved and restored afterwards, so callers keep their own clip.
            Rect temp = this.getClip();
            dstX -= x;
            dstY -= y;
            this.setClip(dstX, dstY, srcWidth, srcHeight);
            graphics.drawImage(image, dstX - srcX, dstY - srcY, Graphics.LEFT | Graphics.TOP);
            this.restoreClip(temp);
        } else {
            graphics.drawRegion(image, srcX, srcY, srcWidth, srcHeight, transform, dstX, dstY, anchor);
        }
    }

    public final void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    public final void drawText(String text, int x, int y, int anchor) {
        // drawString does not accept VCENTER, so it is turned into TOP with y raised by half the
        // font height; a 12 px font moves y up by 6.
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            anchor &= ~Graphics.VCENTER;
            anchor |= Graphics.TOP;
            y -= AppConfig.font.getHeight() >> 1;
        }
        graphics.drawString(text, x, y, anchor);
    }

    public final void fillEllipse(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.fillArc(x, y, width, height, 0, 360);
    }

    public final void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public final void fillRectColor(int x, int y, int width, int height, int color) {
        // The colour stays set for later calls.
        graphics.setColor(color);
        graphics.fillRect(x, y, width, height);
    }

    public final Rect getClip() {
        return new Rect(graphics.getClipX(), graphics.getClipY(), graphics.getClipWidth(), graphics.getClipHeight());
    }

    public final void setClip(int x, int y, int width, int height) {
        graphics.setClip(x, y, width, height);
    }

    public final void restoreClip(Rect Rect) {
        setClip(Rect.left, Rect.top, Rect.width, Rect.height);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void setColorFrom(ColorSource source) {
        setColor(source.getColor());
    }

}
