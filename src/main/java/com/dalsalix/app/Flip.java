/*
 * Converts flip flags between two bit layouts by swapping bits 0 and 1, then maps the converted
 * flags to an MIDP Sprite transform.
 */
package com.dalsalix.app;

import javax.microedition.lcdui.game.Sprite;

/**
 * 翻转标志转换：调用者的标志 2 为左右镜像、1 为上下翻转，部件的标志 1 为左右、2 为上下
 */
public final class Flip {

	private Flip() {
	}

	/**
	 * 调用者的标志换成部件的标志
	 */
	public static int toFlags(int flags) {
		// Example: caller flag 2 (mirror) becomes 1, flag 1 becomes 2, and 3 stays 3.
		return (flags & 1) << 1 | (flags & 2) >> 1;
	}

	/**
	 * 部件的标志换成 MIDP 的变换
	 */
	public static int toTransform(int flags) {
		// Bits above the low two are ignored.
		switch (flags & 3) {
		case 1:
			return Sprite.TRANS_MIRROR;
		case 2:
			return Sprite.TRANS_MIRROR_ROT180;
		case 3:
			return Sprite.TRANS_ROT180;
		default:
			return Sprite.TRANS_NONE;
		}
	}
}
