/*
 * Encoding side of the position-keyed XOR that CryptoInputStream reads back; every write variant
 * routes each byte through writeCrypto, which XORs it with cryptArray[filePos % 10] and advances
 * filePos by one.
 */
package TelriNix;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CryptoOutputStream extends FilterOutputStream {
  /**
   * Count of bytes written so far; it selects the key entry for the next byte.
   */
  int filePos;

  byte[] cryptArray = {  1,    2,    3,    4,    5, 
		      	       6,    7,    8,    9,   10, 
		      	        11 };

  public CryptoOutputStream(OutputStream out) {
    super(out);
	
	filePos = 0;
  }

  public static byte intToByte(int i) {
    return (byte)i;
  }

  public static int byteToInt(byte q) {
    if (q < 0)
	  return q + 256;
	else
	  return q;
  }

  private byte convertCrypto(byte b, long position) {
    b = (byte)(b ^ cryptArray[(int)(position % 10)]);
	
	return b;
  }

  private int convertCrypto(int i, long position) {
	byte b = intToByte(i);
	
	b = convertCrypto(b, position);
	
	return byteToInt(b);
  }

  /**
   * Accepts a sign-extended byte; intToByte keeps only the low eight bits, so -1 and 255 encode
   * the same way.
   */
  public void writeCrypto(int b) throws IOException {
	b = convertCrypto(b, filePos);
	
	super.write(b);
	
	filePos++;
  }

  public void write(byte[] b) throws IOException {
    for (int n=0; n < b.length; n++)
	  writeCrypto(b[n]);
  }

  public void write(byte[] b, int off, int len) throws IOException {
    for (int n=0; n < len; n++) {
	  writeCrypto(b[off]);
	  
	  off++;
	}
  }

  public void write(int b) throws IOException {
    writeCrypto(b);
  }
}
