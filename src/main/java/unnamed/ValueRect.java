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
}
