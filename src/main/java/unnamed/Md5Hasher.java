/*
 * Computes the MD5 digest of a string: md5 packs the characters into padded 16-word blocks, runs
 * each block through 64 steps built from four round functions, and prints the four state words as
 * hex. Each step goes through combine, and every sum goes through addUnsigned. The instance holds
 * only the hex digit table, so one object can hash many strings in turn.
 */
package unnamed;

/**
 * MD5 digest of a string, returned as lowercase hex.
 */
public final class Md5Hasher
{
  private String hexDigits = "0123456789abcdef";

  // Little-endian hex of one 32-bit word.
  private String toHex(int value)
  {
    String hex = "";
    for (int i = 0; i <= 3; i++)
    {
      // For byte i the high nibble comes before the low one, and byte 0 comes first, so 0x12345678
      // prints as 78563412.
      String next = new StringBuffer(String.valueOf(hex)).append(this.hexDigits.charAt(value >> i * 8 + 4 & 0xF)).append(this.hexDigits.charAt(value >> i * 8 & 0xF)).toString();
      hex = next;
    }
    return hex;
  }

  private static int addUnsigned(int first, int second)
  {
    // Adds the low 31 bits of each operand, then XORs in both sign bits, which gives the same
    // wrapped 32-bit sum as plain addition; 0x80000000 plus 0x80000000 gives 0.
    return (first & 0x7FFFFFFF) + (second & 0x7FFFFFFF) ^ first & 0x80000000 ^ second & 0x80000000;
  }

  private int combine(int mixed, int a, int b, int word, int shift, int constant)
  {
    // One step: a plus the round value plus the message word plus the step constant, rotated left
    // by shift, then added to b.
    int sum = addUnsigned(addUnsigned(a, mixed), addUnsigned(word, constant));
    int rotateBy = shift;
    return addUnsigned(sum << rotateBy | sum >>> 32 - rotateBy, b);
  }

  private int roundF(int a, int b, int c, int d, int word, int shift, int constant)
  {
    // Each bit comes from c where b is set and from d where it is not.
    return combine(b & c | ~b & d, a, b, word, shift, constant);
  }

  private int roundG(int a, int b, int c, int d, int word, int shift, int constant)
  {
    // Each bit comes from b where d is set and from c where it is not.
    return combine(b & d | c & ~d, a, b, word, shift, constant);
  }

  private int roundH(int a, int b, int c, int d, int word, int shift, int constant)
  {
    return combine(b ^ c ^ d, a, b, word, shift, constant);
  }

  private int roundI(int a, int b, int c, int d, int word, int shift, int constant)
  {
    return combine(c ^ (b | ~d), a, b, word, shift, constant);
  }

  public final String md5(String text)
  {
    // Counts 64-byte blocks so that the text, one marker byte and the 8-byte length fit: lengths 0
    // to 55 need one block, and 56 needs two, since 56 + 1 + 8 exceeds 64.
    int blocks = (text.length() + 8 >> 6) + 1;
    int[] words = new int[blocks << 4];
    for (int i = 0; i < blocks << 4; i++)
      words[i] = 0;
    int i;
    for (i = 0; i < text.length(); i++)
      words[i >> 2] |= text.charAt(i) << (i % 4 << 3);
    // The 128 marker goes in the byte right after the text, byte 3 of word 0 for "abc".
    words[i >> 2] |= 128 << (i % 4 << 3);
    // The bit length goes into the second-to-last word of the final block, 24 for "abc".
    words[(blocks << 4) - 2] = text.length() << 3;
    // The standard MD5 starting state.
    int a = 1732584193;
    int b = -271733879;
    int c = -1732584194;
    int d = 271733878;
    // Each block runs four rounds of 16 steps on a saved copy of the state, rotating the roles of
    // a, b, c and d, then adds the saved values back in.
    for (int offset = 0; offset < words.length; offset += 16)
    {
      int oldA = a;
      int oldB = b;
      int oldC = c;
      int oldD = d;
      a = roundF(a, b, c, d, words[offset], 7, -680876936);
      d = roundF(d, a, b, c, words[offset + 1], 12, -389564586);
      c = roundF(c, d, a, b, words[offset + 2], 17, 606105819);
      b = roundF(b, c, d, a, words[offset + 3], 22, -1044525330);
      a = roundF(a, b, c, d, words[offset + 4], 7, -176418897);
      d = roundF(d, a, b, c, words[offset + 5], 12, 1200080426);
      c = roundF(c, d, a, b, words[offset + 6], 17, -1473231341);
      b = roundF(b, c, d, a, words[offset + 7], 22, -45705983);
      a = roundF(a, b, c, d, words[offset + 8], 7, 1770035416);
      d = roundF(d, a, b, c, words[offset + 9], 12, -1958414417);
      c = roundF(c, d, a, b, words[offset + 10], 17, -42063);
      b = roundF(b, c, d, a, words[offset + 11], 22, -1990404162);
      a = roundF(a, b, c, d, words[offset + 12], 7, 1804603682);
      d = roundF(d, a, b, c, words[offset + 13], 12, -40341101);
      c = roundF(c, d, a, b, words[offset + 14], 17, -1502002290);
      b = roundF(b, c, d, a, words[offset + 15], 22, 1236535329);
      a = roundG(a, b, c, d, words[offset + 1], 5, -165796510);
      d = roundG(d, a, b, c, words[offset + 6], 9, -1069501632);
      c = roundG(c, d, a, b, words[offset + 11], 14, 643717713);
      b = roundG(b, c, d, a, words[offset], 20, -373897302);
      a = roundG(a, b, c, d, words[offset + 5], 5, -701558691);
      d = roundG(d, a, b, c, words[offset + 10], 9, 38016083);
      c = roundG(c, d, a, b, words[offset + 15], 14, -660478335);
      b = roundG(b, c, d, a, words[offset + 4], 20, -405537848);
      a = roundG(a, b, c, d, words[offset + 9], 5, 568446438);
      d = roundG(d, a, b, c, words[offset + 14], 9, -1019803690);
      c = roundG(c, d, a, b, words[offset + 3], 14, -187363961);
      b = roundG(b, c, d, a, words[offset + 8], 20, 1163531501);
      a = roundG(a, b, c, d, words[offset + 13], 5, -1444681467);
      d = roundG(d, a, b, c, words[offset + 2], 9, -51403784);
      c = roundG(c, d, a, b, words[offset + 7], 14, 1735328473);
      b = roundG(b, c, d, a, words[offset + 12], 20, -1926607734);
      a = roundH(a, b, c, d, words[offset + 5], 4, -378558);
      d = roundH(d, a, b, c, words[offset + 8], 11, -2022574463);
      c = roundH(c, d, a, b, words[offset + 11], 16, 1839030562);
      b = roundH(b, c, d, a, words[offset + 14], 23, -35309556);
      a = roundH(a, b, c, d, words[offset + 1], 4, -1530992060);
      d = roundH(d, a, b, c, words[offset + 4], 11, 1272893353);
      c = roundH(c, d, a, b, words[offset + 7], 16, -155497632);
      b = roundH(b, c, d, a, words[offset + 10], 23, -1094730640);
      a = roundH(a, b, c, d, words[offset + 13], 4, 681279174);
      d = roundH(d, a, b, c, words[offset], 11, -358537222);
      c = roundH(c, d, a, b, words[offset + 3], 16, -722521979);
      b = roundH(b, c, d, a, words[offset + 6], 23, 76029189);
      a = roundH(a, b, c, d, words[offset + 9], 4, -640364487);
      d = roundH(d, a, b, c, words[offset + 12], 11, -421815835);
      c = roundH(c, d, a, b, words[offset + 15], 16, 530742520);
      b = roundH(b, c, d, a, words[offset + 2], 23, -995338651);
      a = roundI(a, b, c, d, words[offset], 6, -198630844);
      d = roundI(d, a, b, c, words[offset + 7], 10, 1126891415);
      c = roundI(c, d, a, b, words[offset + 14], 15, -1416354905);
      b = roundI(b, c, d, a, words[offset + 5], 21, -57434055);
      a = roundI(a, b, c, d, words[offset + 12], 6, 1700485571);
      d = roundI(d, a, b, c, words[offset + 3], 10, -1894986606);
      c = roundI(c, d, a, b, words[offset + 10], 15, -1051523);
      b = roundI(b, c, d, a, words[offset + 1], 21, -2054922799);
      a = roundI(a, b, c, d, words[offset + 8], 6, 1873313359);
      d = roundI(d, a, b, c, words[offset + 15], 10, -30611744);
      c = roundI(c, d, a, b, words[offset + 6], 15, -1560198380);
      b = roundI(b, c, d, a, words[offset + 13], 21, 1309151649);
      a = roundI(a, b, c, d, words[offset + 4], 6, -145523070);
      d = roundI(d, a, b, c, words[offset + 11], 10, -1120210379);
      c = roundI(c, d, a, b, words[offset + 2], 15, 718787259);
      b = roundI(b, c, d, a, words[offset + 9], 21, -343485551);
      a = addUnsigned(a, oldA);
      b = addUnsigned(b, oldB);
      c = addUnsigned(c, oldC);
      d = addUnsigned(d, oldD);
    }
    // a, b, c and d in that order make 32 hex characters.
    return new StringBuffer(String.valueOf(toHex(a))).append(toHex(b)).append(toHex(c)).append(toHex(d)).toString();
  }
}
