/*
 * Shows a centered splash image for a fixed number of 64 ms frames, then moves the static state
 * gate to 1 and asks the MIDlet to start the game. The constructor decrypts the embedded blob with
 * RC4, keyed by a SHA-1 digest, and checks the blob's SHA-1 trailer. It then turns the blob's
 * leading ints into the check-string table and builds the splash image from the rest; any failure
 * destroys the MIDlet. startSplash must follow construction to run the frame loop on its own
 * thread, and paint decodes one check string per frame. The static time, resource and screen
 * helpers return empty results until state reaches 1.
 */
package unnamed;

import game.act.ACTMidlet;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Splash canvas: shows a logo while decoding its resource blob, then hands off to ACTMidlet.
// The hash-check helpers compare hashes of the decoded check strings with stored values.
public final class GameCanvas extends Canvas implements Runnable, TextRes {
    /**
     * Next check-string entry that paint decodes; it counts up to 20 and then stops, so only
     * entries 0 to 19 are ever decoded.
     */
    private int decodeIndex = 0;

    // Splash timing in milliseconds.
    private int frameDelay;
    private long splashDuration;
    /**
     * Static so the hashMismatch methods can subtract it; the run loop adds 64 per shown frame, so
     * after the splash it holds exactly 2048 (32 frames).
     */
    private static long elapsed;
    private static MIDlet midlet;

    // Splash image, check-string table, the encrypted resource blob and its format version.
    private Image splashImage;
    private static String[] checkStrings;
    private static byte[] data;
    /**
     * decrypt rejects any blob whose first byte differs from this value.
     */
    private byte formatVersion = 2;

    public GameCanvas() {
    }

    // RC4 key schedule.
    private void rc4Init(byte[] keyBytes) {
        int i = 0;
        while (i < rc4State.length) {
            rc4State[i] = (byte) i;
            i += 1;
        }
        int i2 = 0;
        int counter2 = 0;
        while (counter2 < 256) {
            // Addition binds tighter than &, so the whole sum is masked; the state bytes are
            // signed, but masking the two's-complement sum still gives the correct index mod 256.
            i2 = i2 + rc4State[counter2] + keyBytes[counter2 % keyBytes.length] & 0xFF;
            byte b = rc4State[counter2];
            rc4State[counter2] = rc4State[i2];
            rc4State[i2] = b;
            counter2 += 1;
        }
        rc4I = 0;
        rc4J = 0;
    }

    /**
     * Multiply-xor hash over the default-encoded bytes, walked from last to first and seeded with
     * 147; for "A" (65), 147*147 = 21609, and 21609 ^ 65 = 21544.
     */
    private static final int hashString(String str) {
        byte[] bytes = str.getBytes();
        int x = 147;
        try {
            int j = bytes.length;
            while (j > 0) {
                j -= 1;
                x = x * 147 ^ bytes[j];
            }
        } catch (Exception e) {
            return x;
        }
        return x;
    }

    /**
     * Gated by state, so callers get 0 until the splash has finished.
     */
    public static long currentTime() {
        if (state >= 1) {
            return System.currentTimeMillis();
        }
        return 0L;
    }

    /**
     * With no class given, the name is made absolute ("abc" becomes "/abc") and resolved through
     * String's class; before the splash ends, the result is null.
     */
    public static InputStream getResource(Class src, String name) {
        if (state >= 1) {
            if (src != null) {
                return src.getResourceAsStream(name);
            }
            String path = name;
            if (!path.startsWith("/")) {
                path = new StringBuffer().append("/").append(path).toString();
            }
            return "".getClass().getResourceAsStream(path);
        }
        return null;
    }

    // Decodes an obfuscated string by undoing each character with the running char offset.
    private String decodeString(String obf) {
        char[] chars = new char[obf.length()];
        obf.getChars(0, obf.length(), chars, 0);
        char shift = 0;
        char counter = 0;
        while (counter < chars.length) {
            int value = (chars[counter] - 1) ^ shift;
            chars[counter] = (char) value;
            counter += 1;
            shift += 1;
        }
        return new String(chars);
    }

    // RC4 keystream applied to len bytes.
    private void rc4Crypt(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        int i = rc4I;
        int j = rc4J;
        int counter = 0;
        while (counter < len) {
            i = i + 1 & 0xFF;
            j = j + rc4State[i] & 0xFF;
            byte b = rc4State[i];
            rc4State[i] = rc4State[j];
            rc4State[j] = b;
            dst[dstOff + counter] = (byte) (rc4State[rc4State[i] + rc4State[j] & 0xFF] ^ src[srcOff + counter]);
            counter += 1;
        }
        rc4I = i;
        rc4J = j;
    }

    // SHA-1 reset.
    private final void sha1Reset() {
        h0 = 1732584193;
        h1 = -271733879;
        h2 = -1732584194;
        h3 = 271733878;
        h4 = 0;
        bitCount = 0L;
        bufferLength = 0;
        h4 = -1009589776;
        buffer = new byte[64];
        words = new int[80];
    }

    /**
     * Writes value big-endian into four bytes at off.
     */
    private static void putInt(byte[] dest, int off, int value) {
        dest[off] = (byte) (value >>> 24);
        dest[off + 1] = (byte) (value >>> 16);
        dest[off + 2] = (byte) (value >>> 8);
        dest[off + 3] = (byte) value;
    }

    // SHA-1 compression of one 64-byte block.
    private void sha1Block(byte[] block, int offset) {
        int[] w = words;
        int idx = 0;
        while (idx < 16) {
            // The first byte is not masked, but shifting it left by 24 discards its sign-extended
            // bits, so the word is still correct.
            w[idx] = (block[offset] << 24 | ((block[offset + 1] & 255) << 16) | ((block[offset + 2] & 255) << 8)) | (block[offset + 3] & 255);
            idx += 1;
            offset += 4;
        }
        int i = 16;
        while (i < 80) {
            int word = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
            w[i] = (word << 1) | (word >>> 31);
            i += 1;
        }
        int aVal = h0;
        int bVal = h1;
        int cVal = h2;
        int dVal = h3;
        int eVal = h4;
        int roundIndex = 0;
        while (roundIndex < 20) {
            int temp = ((aVal << 5) | (aVal >>> 27)) + (bVal & cVal | ~bVal & dVal) + eVal + w[roundIndex] + 1518500249;
            eVal = dVal;
            dVal = cVal;
            cVal = (bVal << 30) | (bVal >>> 2);
            bVal = aVal;
            aVal = temp;
            roundIndex += 1;
        }
        int roundIndex2 = roundIndex;
        while (roundIndex2 < 40) {
            int temp = ((aVal << 5) | (aVal >>> 27)) + (bVal ^ cVal ^ dVal) + eVal + w[roundIndex2] + 1859775393;
            eVal = dVal;
            dVal = cVal;
            cVal = (bVal << 30) | (bVal >>> 2);
            bVal = aVal;
            aVal = temp;
            roundIndex2 += 1;
        }
        int roundIndex3 = roundIndex2;
        while (roundIndex3 < 60) {
            int temp = ((aVal << 5) | (aVal >>> 27)) + (bVal & cVal | bVal & dVal | cVal & dVal) + eVal + w[roundIndex3] + -1894007588;
            eVal = dVal;
            dVal = cVal;
            cVal = (bVal << 30) | (bVal >>> 2);
            bVal = aVal;
            aVal = temp;
            roundIndex3 += 1;
        }
        int roundIndex4 = roundIndex3;
        while (roundIndex4 < 80) {
            int temp = ((aVal << 5) | (aVal >>> 27)) + (bVal ^ cVal ^ dVal) + eVal + w[roundIndex4] + -899497514;
            eVal = dVal;
            dVal = cVal;
            cVal = (bVal << 30) | (bVal >>> 2);
            bVal = aVal;
            aVal = temp;
            roundIndex4 += 1;
        }
        h0 += aVal;
        h1 += bVal;
        h2 += cVal;
        h3 += dVal;
        h4 += eVal;
        // Counts only whole blocks; sha1Finish adds the bits still held in the buffer.
        bitCount += 512;
    }

    // SHA-1 padding and output of the 20-byte digest.
    private final void sha1Finish(byte[] out, int outOff) {
        byte[] buf = buffer;
        if (buf != null) {
            int len = bufferLength;
            long totalBits = bitCount + (len << 3);
            int pos = len + 1;
            buf[len] = -128;
            if (pos > 56) {
                while (pos < 64) {
                    buf[pos] = 0;
                    pos += 1;
                }
                sha1Block(buf, 0);
                pos = 0;
            }
            while (pos < 56) {
                buf[pos] = 0;
                pos += 1;
            }
            putInt(buf, 56, (int) (totalBits >> 32));
            putInt(buf, 60, (int) totalBits);
            sha1Block(buf, 0);
            // Dropping the buffer makes a second call skip padding and just re-emit the same
            // digest.
            buffer = null;
            words = null;
        }
        putInt(out, outOff, h0);
        putInt(out, outOff + 4, h1);
        putInt(out, outOff + 8, h2);
        putInt(out, outOff + 12, h3);
        putInt(out, outOff + 16, h4);
    }

    private final byte[] sha1Digest() {
        byte[] digest = new byte[20];
        sha1Finish(digest, 0);
        return digest;
    }

    /**
     * First tops up a partly filled buffer. If the input cannot fill it, the loop is skipped and
     * the bytes are appended below. Whole 64-byte blocks are hashed straight from src.
     */
    private final void sha1Update(byte[] src, int offset, int length) {
        int remaining = length;
        if (bufferLength > 0) {
            int num = 64 - bufferLength;
            if (remaining >= num) {
                System.arraycopy(src, offset, buffer, bufferLength, num);
                sha1Block(buffer, 0);
                bufferLength = 0;
                offset += num;
                remaining -= num;
            }
        }
        while (remaining >= 64) {
            sha1Block(src, offset);
            offset += 64;
            remaining -= 64;
        }
        System.arraycopy(src, offset, buffer, bufferLength, remaining);
        bufferLength += remaining;
    }

    /**
     * Returns null while nothing is current or before the splash ends.
     */
    public static Displayable getCurrentDisplayable() {
        boolean val = Display.getDisplay(midlet).getCurrent() == null;
        if (val) {
            return null;
        }
        if (state < 1) {
            return null;
        }
        return Display.getDisplay(midlet).getCurrent();
    }

    private void advanceState() {
        state = state + 1;
    }

    private static int readInt(byte[] src, int off) {
        return (src[off] & 0xFF) << 24 | (src[off + 1] & 0xFF) << 16 | (src[off + 2] & 0xFF) << 8 | src[off + 3] & 0xFF;
    }

    // Decrypts and verifies the blob: RC4 keyed with SHA-1 of the header and key, SHA-1 trailer check.
    private byte[] decrypt(byte[] src, byte[] data) {
        int len = data.length;
        if (len >= 36) {
            if (data[0] == formatVersion) {
                sha1Reset();
                sha1Update(data, 1, 7);
                sha1Update(src, 0, src.length);
                rc4Init(sha1Digest());
                byte[] buf = new byte[len - 8];
                rc4Crypt(data, 8, buf, 0, len - 8);
                sha1Reset();
                sha1Update(data, 0, 8);
                sha1Update(buf, 0, len - 28);
                byte[] digest = sha1Digest();
                int counter = 0;
                while (counter < 20) {
                    if (digest[counter] != buf[(len - 28) + counter]) {
                        throw new IllegalArgumentException();
                    }
                    counter += 1;
                }
                int size = readInt(buf, 0);
                int marker = readInt(buf, 4);
                byte[] out = new byte[size];
                if (marker != -1) {
                    throw new IllegalArgumentException();
                }
                // out is sized by the stored size int, so a size below len - 36 makes this copy
                // throw, while a larger one leaves zeros at the end.
                System.arraycopy(buf, 8, out, 0, len - 36);
                return out;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    /**
     * Builds a 16-byte key from two decoded 8-character halves; any exception, including a failed
     * check in decrypt, yields null.
     */
    private byte[] decryptResource() {
        try {
            byte[] key = new byte[16];
            byte[] part1 = decodeString("4427g4@e").getBytes();
            System.arraycopy(part1, 0, key, 0, 8);
            byte[] part2 = decodeString("6ae3gah@").getBytes();
            System.arraycopy(part2, 0, key, 8, 8);
            return decrypt(key, data);
        } catch (Exception ex) {
            return null;
        }
    }

    // Decrypts the embedded blob: its leading big-endian ints fill the check-string table as decimal
    // text, and the splash image starts at offset 80.
    private void loadResources() {
        try {
            data = decryptResource();
            int offset = 0;
            int idx = 0;
            while (idx < checkStrings.length) {
                int value = (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF;
                // Stored as decimal text; paint later runs decodeString over these entries.
                checkStrings[idx] = new StringBuffer().append("").append(value).toString();
                offset += 4;
                idx += 1;
            }
            // Offset 80 is 20 four-byte ints, the same count of entries that paint decodes.
            splashImage = Image.createImage(data, 80, data.length - 80);
            data = null;
            if (splashImage == null) {
                midlet.notifyDestroyed();
            }
        } catch (Exception e) {
            data = null;
            midlet.notifyDestroyed();
        }
    }

    /**
     * Draws black copies one pixel up, left, right and down, then white on top, to outline the
     * text; anchor 20 is TOP|LEFT.
     */
    private static final void DrawEffect(Graphics g, String text, int x, int y) {
        g.setColor(0);
        g.drawString(text, x, y - 1, 20);
        g.drawString(text, x - 1, y, 20);
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x, y + 1, 20);
        g.setColor(16777215);
        g.drawString(text, x, y, 20);
    }

    /**
     * Requires the MIDlet to be an ACTMidlet, otherwise the cast throws.
     */
    public void launchGame() throws Exception {
        ((ACTMidlet) midlet).initGame();
        midlet.resumeRequest();
    }

    private void update() {
    }

    /**
     * Resources are decoded before the canvas is shown, so a bad blob ends the MIDlet before any
     * frame is drawn.
     */
    public GameCanvas(MIDlet _midlet) {
        frameDelay = 64;
        splashDuration = 2048L;
        elapsed = 0L;
        midlet = _midlet;
        loadResources();
        setFullScreenMode(true);
        Display.getDisplay(midlet).setCurrent(this);
    }

    /**
     * Elapsed time advances only while the canvas is shown. Each frame counts as 64 ms, whatever
     * time it really takes.
     */
    public void run() {
        while (elapsed < splashDuration) {
            if (isShown()) {
                long t = System.currentTimeMillis();
                update();
                repaint();
                serviceRepaints();
                int diff = (int) (System.currentTimeMillis() - t);
                // Sleeps off the rest of the 64 ms frame; a slower frame is not padded.
                if (diff < frameDelay) {
                    try {
                        Thread.sleep(frameDelay - diff);
                    } catch (Exception ex) {
                    }
                    elapsed += frameDelay;
                } else {
                    elapsed += frameDelay;
                }
            }
        }
        // Raising state opens the static helpers and stops paint from drawing the splash;
        // exceptions from launchGame are discarded.
        advanceState();
        try {
            launchGame();
        } catch (Exception ex2) {
        }
    }

    /**
     * Must be called after construction, because run needs the loaded image and check strings.
     */
    public void startSplash() {
        new Thread(this).start();
    }

    /**
     * Once state is 1 or more this draws nothing; until then, each call decodes one more check
     * string and centers the image (anchor 3 is HCENTER|VCENTER).
     */
    public void paint(Graphics g) {
        if (state < 1) {
            if (decodeIndex < 20) {
                checkStrings[decodeIndex] = decodeString(checkStrings[decodeIndex]);
                decodeIndex += 1;
            }
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(16777215);
            if (splashImage != null) {
                g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, 3);
            }
            return;
        }
    }

    public static boolean hashMismatch14() {
        // The hash is offset by elapsed, so this result differs between the splash and the time
        // after it.
        return expectedHash14 != hashString(checkStrings[14]) - elapsed;
    }

    public static boolean hashMismatch5() {
        return expectedHash5 != hashString(checkStrings[5]) - elapsed;
    }

    public static boolean hashMismatch1() {
        return expectedHash1 != hashString(checkStrings[1]) - elapsed;
    }

    public static String[] primaryStrings;
    public static String[] secondaryStrings;
    public static String[] tertiaryStrings;
    /**
     * Shared gate: 0 during the splash, then 1 after advanceState.
     */
    private static int state = 0;
    /**
     * RC4 permutation, shared by rc4Init and rc4Crypt along with rc4I and rc4J.
     */
    private final byte[] rc4State = new byte[256];
    private int rc4I;
    private int rc4J;
    private int h0;
    private int h1;
    private int h2;
    private int h3;
    private int h4;
    private long bitCount;
    private int bufferLength;
    private byte[] buffer;
    private int[] words;
    private static long expectedHash1 = -1882539868;
    private static long expectedHash5 = 3172254;
    private static int expectedHash14 = -1357843586;
}
