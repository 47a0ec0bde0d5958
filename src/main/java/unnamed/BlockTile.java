/*
 * A rectangle that paints its whole area as one solid fill in colour 0xAE0808.
 */
package unnamed;

public final class BlockTile extends ValueRect {

    public BlockTile(int l, int t, int w, int h) {
        super(l, t, w, h);
    }

    protected final void paintSelf(ScreenPainter measure, int dx, int dy, int width, int height) {
        measure.setColor(0xAE0808);
        measure.fillRect(dx, dy, width, height);
    }
}
