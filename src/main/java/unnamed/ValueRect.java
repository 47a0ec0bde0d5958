package unnamed;

/**
 * A Container that carries one int value, starting at 0.
 */
public class ValueRect extends Container{
	private int value;
	public ValueRect(int x2, int y, int i, int j) {
		super(x2, y, i, j);
	}
	public final int getValue(){
		return value;
	}
	public void setValue(int i){
		value = i;
	}

	// The anchor of a sprite or label is its value; callers name it in several ways.
	public final int getAnchor(){
		return value;
	}
	public final void setAnchor(int i){
		setValue(i);
	}
	public final void setAlignment(int i){
		setValue(i);
	}
	public final void setAlign(int i){
		setValue(i);
	}
	public final void setLayer(int i){
		setValue(i);
	}
}
