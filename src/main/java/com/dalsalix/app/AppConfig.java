/*
 * Holds mutable static display settings that the program shares: screen size, the font and line
 * height, default text and colors, the sprite path prefix and a fallback image. Only getFontHeight
 * computes anything, and it reads whatever font is set at the time of the call.
 */
package com.dalsalix.app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.ColorSource;

/**
 * 屏幕与显示设置
 */
public final class AppConfig {

	/**
	 * Both stay 0 until assigned, and BaseScreen reads them in its constructor, so they must be
	 * set before any screen is built.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	/**
	 * 行高，小于 0 时使用字体高度
	 */
	public static int lineHeight = -1;

	public static String defaultText = "";
	public static String[] defaultLines = new String[0];
	public static ColorSource defaultColor = ColorSource.DEFAULT;
	public static ColorSource defaultTextColor = ColorSource.FOREGROUND;
	public static ColorSource textColor = ColorSource.FOREGROUND;
	public static ColorSource depthColor;

	/**
	 * 精灵数据文件的路径前缀
	 */
	public static String spritePath = "/s";
	/**
	 * 图片载入失败时使用
	 */
	public static Image placeholderImage = Image.createImage(1, 1);

	public static boolean showWifiIcon;
	public static int lcdDensity;
	public static boolean reflectionEnabled;

	private AppConfig() {
	}

	/**
	 * Reads the field on each call, so it follows later changes to font.
	 */
	public static int getFontHeight() {
		return font.getHeight();
	}
}
