/*
 * Clicks the demo frame's button and expects its text area to hold exactly 100 decrypted lines,
 * "Zeile 0" to "Zeile 99", in order.
 */
package TelriNix;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class FilterStreamTestFrameTest {

  @Test
  public void buttonShowsHundredDecryptedLines() throws Exception {
    final FilterStreamTestFrame[] frame = new FilterStreamTestFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      frame[0] = new FilterStreamTestFrame();
      frame[0].jButton1.doClick();
    });
    String[] lines = frame[0].jTextArea1.getText().split("\\R");
    assertEquals(100, lines.length);
    for (int n = 0; n < 100; n++)
      assertEquals("Zeile " + n, lines[n]);
    frame[0].dispose();
  }
}
