/*
 * Shows text a character at a time: text is wrapped to the box width, each update reveals one more
 * character of the current line, and paintSelf draws earlier lines in full and the current line up
 * to the revealed count. skipToEnd jumps to the final state that isFinished reports; setText
 * restarts from the first character.
 */
package unnamed;

/**
 * 逐字显示文本框。
 */
public class TypewriterTextBox extends ValueRect {
	
	/** 当前文本按宽度换行后的行列表 */
	private String[] lines;
	/** 单行高度（包含间距） */
	private int lineHeight = com.dalsalix.app.AppConfig.getFontHeight() + 1;
	/** 当前已开始显示的行索引 */
	private int currentLine;
	/** 当前行已显示的字符数 */
	private int charIndex;
	/** 总行数 */
	private int lineCount;
	/** 绘制文本时使用的锚点 */
	private int anchor;

	/**
	 * 使用已换行的文本创建逐字文本框。
	 */
	private TypewriterTextBox(String[] textLines, int x, int y, int width, int height) {
		super(x, y, width, height);
		this.lines = textLines;
		this.lineCount = textLines.length;
		this.charIndex = 0;
		this.currentLine = 0;
	}

	/**
	 * 创建一个逐字文本框，并按指定宽度换行。
	 */
	public TypewriterTextBox(String text, int x, int y, int width, int height) {
		this(com.dalsalix.app.MathUtil.wrapText(text, com.dalsalix.app.AppConfig.font, '|', width), x, y, width, height);
	}

	/**
	 * 设置绘制文本时使用的锚点。
	 */
	public final void setValue(int anchor) {
		this.anchor = anchor;
	}

	/**
	 * 替换文本并重置逐字动画进度。
	 */
	public final void setText(String newText) {
		String[] arrayOfString = com.dalsalix.app.MathUtil.wrapText(newText, com.dalsalix.app.AppConfig.font, '|', getWidth());
		this.lines = arrayOfString;
		this.lineCount = arrayOfString.length;
		this.charIndex = 0;
		this.currentLine = 0;
	}

	/**
	 * 绘制已经显示到当前字符的文本内容。
	 */
	protected final void paintSelf(ScreenPainter g, int x, int y, int w, int h) {
		g.setColorFrom(ColorSource.textColor);
		// Lines after currentLine are not drawn; each line sits lineHeight below the previous one.
		for (int i = 0; i < this.lineCount; i++) {
			if (i < this.currentLine) {
				g.drawText(this.lines[i], x, y + i * this.lineHeight, this.anchor);
			} else if (i == this.currentLine) {
				g.drawText(this.lines[i].substring(0, this.charIndex), x, y + i * this.lineHeight, this.anchor);
			}
		}
	}

	/**
	 * 每帧推进一个字符，并在当前行结束后进入下一行。
	 */
	protected final void updateSelf(TickEvent timer) {
		if (this.charIndex < this.lines[this.currentLine].length()) {
			this.charIndex++;
		} else {
			if (this.currentLine < this.lineCount - 1) {
				this.currentLine++;
				this.charIndex = 0;
			}
		}
	}

	/**
	 * 根据换行结果计算文本框高度。
	 */
	public final int getTextHeight() {
		if (this.lines == null) {
			return 0;
		}
		// Counts every wrapped line, revealed or not: three lines with a 12-pixel font give 3*13 =
		// 39.
		return this.lines.length * this.lineHeight;
	}

	/**
	 * 跳过动画，直接显示全部文本。
	 */
	public final void skipToEnd() {
		// Needs at least one wrapped line, as do updateSelf and isFinished.
		this.currentLine = (this.lineCount - 1);
		this.charIndex = this.lines[this.currentLine].length();
	}

	/**
	 * 判断当前文本是否已经全部显示。
	 */
	public final boolean isFinished() {
		if ((this.currentLine >= this.lineCount - 1) && (this.charIndex >= this.lines[this.currentLine].length())) {
			return true;
		}
		return false;
	}
	
}
