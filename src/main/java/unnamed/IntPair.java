package unnamed;

/**
 * 一对整数值的容器。
 */
final class IntPair {
	/** 第一个整数值 */
	private int x;
	/** 第二个整数值 */
	private int y;

	/**
	 * 创建两个整数值的容器实例；scene 参数不被使用。
	 */
	public IntPair(BattleScene scene, int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * These static accessors give package code read access to the private fields.
	 */
	static int getX(IntPair pair) {
		return pair.x;
	}

	static int getY(IntPair pair) {
		return pair.y;
	}
	
}
