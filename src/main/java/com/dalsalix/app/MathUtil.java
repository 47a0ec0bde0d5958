/*
 * Static helpers built on one shared Random: bounded random integers, integer scaling through a
 * long product, degree sine and cosine from a quarter-wave table scaled by 1024, per-channel color
 * gradients, and greedy text wrapping by pixel width. randomRange and random(a, b) build on
 * random(n), and cos builds on sin.
 */
package com.dalsalix.app;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * 数学、随机数与文字工具
 */
public final class MathUtil {

	private static final Random rand = new Random();

	/**
	 * sin 0..90 度，乘以 1024
	 */
	private static final short[] SIN = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265,
			282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602,
			616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859,
			868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002,
			1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };

	private MathUtil() {
	}

	/**
	 * 0..n-1
	 */
	public static int random(int n) {
		// The unsigned shift clears the sign bit, so the modulo is never negative; n of 0 or less
		// returns 0.
		return n <= 0 ? 0 : (rand.nextInt() >>> 1) % n;
	}

	/**
	 * a..b，包含两端
	 */
	public static int randomRange(int a, int b) {
		// Example: (3, 5) gives 3 + random(3), so 3, 4 or 5. If b is below a, the width is 0 or
		// less and the result is a.
		return a + random(b - a + 1);
	}

	/**
	 * a..b, both ends included (= randomRange)
	 */
	public static int random(int a, int b) {
		return randomRange(a, b);
	}

	/**
	 * a * c / b
	 */
	public static int scale(int a, int b, int c) {
		// The long product keeps a * c from overflowing before the division; b of 0 returns 0
		// instead of throwing.
		return b == 0 ? 0 : (int) ((long) a * c / b);
	}

	public static long scale(long a, long b, long c) {
		return b == 0 ? 0 : a * c / b;
	}

	/**
	 * 角度的 sin，乘以 1024
	 */
	public static int sin(int deg) {
		// Java's % keeps the sign, so -30 stays -30 here and becomes 330 on the next line.
		deg %= 360;
		if (deg < 0) deg += 360;
		if (deg <= 90) return SIN[deg];
		// The second quadrant mirrors the first across 90: 120 degrees reads SIN[60] = 887.
		if (deg <= 180) return SIN[180 - deg];
		if (deg <= 270) return -SIN[deg - 180];
		return -SIN[360 - deg];
	}

	public static int cos(int deg) {
		// A 90 degree shift, so cos(0) = sin(90) = 1024.
		return sin(deg + 90);
	}

	/**
	 * 两个颜色之间的渐变，steps 个颜色，含透明度
	 */
	public static int[] gradient(long from, long to, int steps) {
		// steps of 0 returns an empty array.
		int[] c = new int[steps];
		for (int i = 0; i < steps; i++) {
			long v = 0;
			// Each of the four 8-bit channels, the top alpha byte included, is interpolated
			// separately.
			for (int s = 0; s < 32; s += 8) {
				long a = (from >> s) & 0xFF;
				long b = (to >> s) & 0xFF;
				// Linear step i / (steps - 1); Math.max keeps steps of 1 from dividing by zero.
				// Example: a channel going from 0 to 255 over 3 steps gives 0, 127, 255.
				v |= ((a + (b - a) * i / Math.max(1, steps - 1)) & 0xFF) << s;
			}
			c[i] = (int) v;
		}
		return c;
	}

	/**
	 * 按宽度与分隔符拆分文字为多行
	 */
	public static String[] wrapText(String text, Font font, char sep, int width) {
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// A separator or newline ends the line and is not kept, so two in a row produce an
			// empty line.
			if (ch == sep || ch == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
				continue;
			}
			// A character starts a new line only if the current line already has text, so one
			// character wider than width still gets a line of its own.
			if (line.length() > 0 && font.stringWidth(line.toString() + ch) > width) {
				lines.addElement(line.toString());
				line.setLength(0);
			}
			line.append(ch);
		}
		// The last line is always added, so empty text returns one empty string.
		lines.addElement(line.toString());
		String[] out = new String[lines.size()];
		lines.copyInto(out);
		return out;
	}
}
