/*
 * Caches images in one static Hashtable, keyed by name alone, or by name plus "#" and the palette
 * for recolored images. load reads a PNG resource into memory, overwrites the data of its PLTE
 * chunk with the given bytes, recomputes that chunk's CRC and decodes the result. On any exception
 * it falls back to the plain cached image. clear empties both kinds of entry.
 */
package com.dalsalix.app;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import unnamed.SoundPlayer;

/**
 * 图片缓存与资源读取
 */
public final class Resources {

	private static final Hashtable cache = new Hashtable();

	private Resources() {
	}

	/**
	 * 载入图片，同名只载入一次
	 */
	public static Image loadImage(String name) {
		Image image = (Image) cache.get(name);
		if (image == null) {
			image = SoundPlayer.loadImage(name);
			cache.put(name, image);
		}
		return image;
	}

	/**
	 * The palette is ignored, so this returns the same cache entry as loadImage(name).
	 */
	public static Image loadImage(String name, int palette) {
		return loadImage(name);
	}

	/**
	 * 用 paletteBytes 替换 PNG 的调色板后载入
	 */
	public static Image load(String name, int palette, byte[] paletteBytes) {
		String key = name + "#" + palette;
		Image image = (Image) cache.get(key);
		if (image != null) {
			return image;
		}
		try {
			InputStream in = openResource(Resources.class, name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the whole stream into memory before any parsing.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] png = out.toByteArray();
			// 8 字节文件头之后逐块查找 PLTE
			for (int i = 8; paletteBytes != null && i + 8 <= png.length;) {
				int len = readInt(png, i);
				if (png[i + 4] == 'P' && png[i + 5] == 'L' && png[i + 6] == 'T' && png[i + 7] == 'E') {
					// Replaces only min(len, paletteBytes.length) bytes, and the chunk length is
					// left as it was.
					System.arraycopy(paletteBytes, 0, png, i + 8, Math.min(len, paletteBytes.length));
					// The CRC covers type and data, so it starts at i + 4 and spans len + 4 bytes;
					// it is then written big-endian right after the data.
					int crc = crc(png, i + 4, len + 4);
					for (int k = 0; k < 4; k++) {
						png[i + 8 + len + k] = (byte) (crc >> (24 - k * 8));
					}
					break;
				}
				i += len + 12;
			}
			image = Image.createImage(png, 0, png.length);
		} catch (Exception e) {
			// Any failure, a missing resource included, caches the unmodified image under the
			// palette key.
			image = loadImage(name);
		}
		cache.put(key, image);
		return image;
	}

	public static void preload(String name) {
		loadImage(name);
	}

	/**
	 * 从类路径的根读取
	 */
	public static InputStream openResource(Class c, String name) {
		// The Class argument is ignored; names are resolved against Resources.class, so a leading
		// / reads from the classpath root.
		return Resources.class.getResourceAsStream(name);
	}

	public static void clear() {
		cache.clear();
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xFF) << 24 | (b[off + 1] & 0xFF) << 16 | (b[off + 2] & 0xFF) << 8 | (b[off + 3] & 0xFF);
	}

	private static int crc(byte[] b, int off, int len) {
		int c = 0xFFFFFFFF;
		for (int i = off; i < off + len; i++) {
			c ^= b[i] & 0xFF;
			for (int k = 0; k < 8; k++) {
				// Reflected CRC-32 with polynomial 0xEDB88320, as PNG uses; -(c & 1) is all ones
				// or zero and so selects the XOR.
				c = (c >>> 1) ^ (0xEDB88320 & -(c & 1));
			}
		}
		return ~c;
	}
}
