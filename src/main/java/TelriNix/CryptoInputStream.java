/*
 * Reading side of a position-keyed XOR: the byte at stream position p is XORed with cryptArray[p %
 * 10], the same step CryptoOutputStream applies, so reading a file it wrote, starting from
 * position 0, restores the original bytes. filePos counts decoded bytes and must track the
 * underlying stream exactly, hence its updates in skip, mark and reset.
 */
package TelriNix;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CryptoInputStream extends FilterInputStream {
  long filePos;
  long markedPos;

  byte[] cryptArray = {  1,    2,    3,    4,    5, 
		      	       6,    7,    8,    9,   10, 
		      	        11 };

  public CryptoInputStream(InputStream in) {
    super(in);
	
	filePos   = 0;
	markedPos = 0;
  }

  public static byte intToByte(int i) {
    return (byte)i;
  }

  /**
   * Maps -128..-1 to 128..255 so read() returns 0 to 255 and never collides with the -1 end
   * marker.
   */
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

  public int read() throws IOException {
	int erg = in.read();
	
	if (erg == -1)
	  return -1;
	
	erg = convertCrypto(erg, filePos);
	
	filePos++;
	
	return erg;
  }

  public int read(byte[] b) throws IOException {
	int erg = in.read(b);
	
	// Only the erg bytes actually delivered are decoded; end of stream passes through untouched.
	if (erg > 0) {
	  for (int n=0; n < erg; n++) {
	    b[n] = convertCrypto(b[n], filePos);
		
		filePos++;
	  }
	
	  return erg;
	} else
	  return erg;
  }

  public int read(byte[] b, int off, int len) throws IOException {
	int erg = in.read(b, off, len);
	
	if (erg > 0) {
	  for (int n=0; n < erg; n++) {
	    b[off] = convertCrypto(b[off], filePos);
		
		off++;
		filePos++;
	  }
	
	  return erg;
	} else
	  return erg;
  }

  public long skip(long n) throws IOException {
	long erg = in.skip(n);
	
	// Advances by the count really skipped, so later bytes still meet their own key entry.
	filePos += erg;
	
	return erg;
  }

  public int available() throws IOException {
	return in.available();
  }

  public void close() throws IOException {
	in.close();
  }

  public void mark(int readlimit) {
	in.mark(readlimit);
	
	markedPos = filePos;
  }

  public void reset() throws IOException {
	in.reset();
	
	filePos = markedPos;
  }

  public boolean markSupported() {
	return in.markSupported();
  }
}
