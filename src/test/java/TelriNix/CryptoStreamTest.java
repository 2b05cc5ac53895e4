/*
 * Round-trips text through the encrypting output stream and the decrypting input stream, mixing
 * every write and read form. It then checks that skip and mark/reset keep decryption in step with
 * the stream position.
 */
package TelriNix;

import static org.junit.Assert.*;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class CryptoStreamTest {

  private static final byte[] PLAIN = "Zeile 0\nZeile 1\nZeile 2\n".getBytes();

  /**
   * Writes an array slice, then a single byte, then the rest, so all three write forms must
   * continue one key sequence.
   */
  private static byte[] encrypt() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    CryptoOutputStream out = new CryptoOutputStream(bytes);
    out.write(PLAIN, 0, 5);
    out.write(PLAIN[5]);
    out.write(java.util.Arrays.copyOfRange(PLAIN, 6, PLAIN.length));
    out.close();
    return bytes.toByteArray();
  }

  @Test
  public void writtenBytesComeBackByEveryReadForm() throws Exception {
    byte[] coded = encrypt();
    // The result has the same length but different bytes, so the encoding adds no header or
    // padding.
    assertEquals(PLAIN.length, coded.length);
    assertFalse(java.util.Arrays.equals(PLAIN, coded));

    CryptoInputStream in = new CryptoInputStream(new ByteArrayInputStream(coded));
    byte[] back = new byte[PLAIN.length];
    back[0] = (byte) in.read();
    assertEquals(4, in.read(back, 1, 4));
    byte[] rest = new byte[PLAIN.length - 5];
    assertEquals(rest.length, in.read(rest));
    System.arraycopy(rest, 0, back, 5, rest.length);
    assertArrayEquals(PLAIN, back);
    assertEquals(-1, in.read());
  }

  @Test
  public void skipAndMarkResetKeepTheKeyInStep() throws Exception {
    CryptoInputStream in = new CryptoInputStream(new BufferedInputStream(new ByteArrayInputStream(encrypt())));
    // Skipping 8 bytes lands on "Zeile 1", and 'Z' only decrypts correctly if skip advanced the
    // key as well.
    assertEquals(8, in.skip(8));
    assertEquals('Z', in.read());
    assertTrue(in.markSupported());
    in.mark(100);
    assertEquals('e', in.read());
    assertEquals('i', in.read());
    // After reset the bytes read since mark come back as "eile 1", so reset must also rewind the
    // key state.
    in.reset();
    byte[] buf = new byte[6];
    assertEquals(6, in.read(buf));
    assertEquals("eile 1", new String(buf));
  }
}
