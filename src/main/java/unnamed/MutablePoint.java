/*
 * MutablePoint is a point with public coordinates; translate moves it in place.
 */
package unnamed;

public class MutablePoint extends PointBase {

	public int posX;
	public int posY;

	public MutablePoint(int x, int y) {
		posX = 0;
		posY = 0;
		posX = x;
		posY = y;
	}

	public MutablePoint() {
		posX = 0;
		posY = 0;
	}

	public final MutablePoint translate(int dx, int dy) {
		posX += dx;
		posY += dy;
		// It returns this so that calls can be chained.
		return this;
	}

}
