/*
 * Drives the barcode demo frame on the Swing event thread. Valid text puts the text and a
 * 376-pixel image into the label, and invalid text shows an error and clears the image.
 */
package BarCodeGenerator;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class TestBarcodeFrameTest {

  @Test
  public void buttonShowsBarcodeOrError() throws Exception {
    // A one-element array lets the lambda hand the frame back, since lambdas capture only
    // effectively final locals.
    final TestBarcodeFrame[] frame = new TestBarcodeFrame[1];
    SwingUtilities.invokeAndWait(() -> {
      frame[0] = new TestBarcodeFrame();
      frame[0].jTextField1.setText("HELLO WORLD");
      frame[0].jButton1.doClick();
    });
    assertEquals("HELLO WORLD", frame[0].jLabel1.getText());
    assertEquals(376, frame[0].jLabel1.getIcon().getIconWidth());
    SwingUtilities.invokeAndWait(() -> {
      frame[0].jTextField1.setText("hello");
      frame[0].jButton1.doClick();
    });
    assertEquals("[Error]", frame[0].jLabel1.getText());
    assertNull(frame[0].jLabel1.getIcon());
    frame[0].dispose();
  }
}
