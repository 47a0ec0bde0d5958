/*
 * Background layer read from a level data stream and drawn with parallax. The constructor reads
 * its fields in a fixed order. onRender shifts the layer by a percentage of the origin and hands
 * the shifted position to paintSelf, which in mode 0 repeats the image across the canvas width.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import com.dalsalix.app.Resources;

public final class TiledImageSprite extends Container {

    // 关卡
    private LevelMap stage;

    // 模式
    private byte mode;

    // 层次名称
    private String name;

    // 图片
    private Image image;

    // 是否附带图块数据
    private boolean tiled = false;
    private byte[] data;

    // 绘制状态
    private int flags;

    // 滚动比率
    private int scale;

    public TiledImageSprite(LevelMap zone, DataInputStream dataStream, int id, int width, int height) {
        super(0, 0, width, height);
        this.stage = zone;
        // Fields must be read in exactly this order; the short before the data length and the last
        // two bytes are read and discarded. An exception is printed and stops reading, so later
        // fields keep their defaults, and image stays null if the failure comes before the load.
        try {
            mode = dataStream.readByte();
            name = dataStream.readUTF();

            tiled = dataStream.readBoolean();
            if (tiled) {
                dataStream.readShort();
                data = new byte[dataStream.readShort()];
                dataStream.readFully(data);
            }
            this.setPosition(dataStream.readShort(), dataStream.readShort());
            flags = dataStream.readByte();
            scale = dataStream.readByte();
            dataStream.readByte();
            dataStream.readByte();
            image = Resources.loadImage(name, id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void onRender(ScreenPainter g, int originX, int originY, int canvasWidth, int canvasHeight) {
        // scale is a percentage: with scale 50 and originX -300 the layer moves by -150.
        // Vertically it moves half as much, and only while the stage is active.
        int dx = this.getX() + originX * scale / 100;
        int dy;
        if (stage.isActive()) {
            dy = this.getY() + originY * scale / 200;
        } else {
            dy = this.getY();
        }
        this.paintSelf(g, dx, dy, canvasWidth, canvasHeight);
        this.paintChildren(g, dx, dy, canvasWidth, canvasHeight);
    }

    protected final void paintSelf(ScreenPainter g, int dx, int dy, int canvasWidth, int canvasHeight) {
        if (mode == 0) {
            int srcWidth = canvasWidth;
            int dstX = dx;
            int dstY = dy;
            int width = image.getWidth();
            // 对于过小的层，则进行循环填充处理
            // 标志位1：每隔一块镜像绘制
            int flip = ((flags & 1) == 1) ? 2 : 0;
            // counter numbers the tiles from the origin, so each tile keeps the same mirror choice
            // as the layer scrolls.
            int counter = Math.abs(dstX) / image.getWidth();
            int x = dstX % image.getWidth();
            // A positive offset starts one tile further left, so the left edge is filled too.
            if (x > 0) {
                x -= width;
                counter++;
            }
            // With a 64 px image and dstX -100, x starts at -36 because Java's remainder keeps the
            // sign. Tiles are then drawn at -36, 28, 92 and onward until x reaches the canvas
            // width.
            for (; x < srcWidth; x += width, counter++) {
                if (flip == 2) {
                    // Odd tiles are drawn through drawImageRegion with transform 2, using the
                    // whole image as the region.
                    if (counter % 2 == 1) {
                        g.drawImageRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                                flip, x, dstY, 0);
                    } else {
                        g.drawImage(image, x, dstY, 0);
                    }
                } else {
                    g.drawImage(image, x, dstY, 0);
                }
            }
        }
    }

}
