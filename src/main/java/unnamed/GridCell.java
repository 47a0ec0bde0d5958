package unnamed;

/**
 * 장비의 Grid 아이템
 */
public final class GridCell
{
    ///////////////////////////////////////////////////////////////////
    // 속성


    /**
     * row
     */
    private byte row = 0;

    public final byte getRow() { return row; }

    /**
     * The cast keeps the low 8 bits, so 200 is stored as -56.
     */
    public final void setRow(int v) { row = (byte)v; }


    /**
     * column
     */
    private byte col = 0;

    public final byte getCol()
    {
        return col;
    }



    /**
     * 값
     */
    private int value = 0;

    public final int getValue()
    {
     return value;
    }


    ///////////////////////////////////////////////////////////////////

    /**
     * 생성자
     */
    public GridCell()
    {
        this((byte)0, (byte)0, 0);
    }

    private GridCell(byte r, byte c, int v)
    {
    }



    /**
     * 설정
     * @param r row
     * @param c column
     * @param v 값
     */
    public final void set(int r, int c, int v)
    {
        row = (byte)r;
        col = (byte)c;
        value = v;
    }





    ///////////////////////////////////////////////////////////////////

    /**
     * 라벨 조회
     * @return 라벨명
     */
    public final String getLabel()
    {
        // row and col must be valid indices into GameCanvas.effectNames. col is 0 until
        // set runs.
        return GameCanvas.effectNames[row][col];
    }




    /**
     * 描述字符串
     * @return 描述
     */
    public final String describe()
    {
        // The text is the row's prefix, then the value, then the row's suffix. A value of 15 gives
        // prefix + "15" + suffix.
        return new StringBuffer().append(GameCanvas.attributeBonuses[row][0]).append(value).append(GameCanvas.attributeBonuses[row][1]).toString();
    }




    /**
     * 값 갱신
     */
    public final void updateValue()
    {
        value = com.dalsalix.app.MathUtil.random(db.effectRanges[row][col][0], db.effectRanges[row][col][1]);
    }
}
