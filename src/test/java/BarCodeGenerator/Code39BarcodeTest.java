/*
 * Checks the Code 39 generator in three ways: the image size and where white and black pixels
 * fall, that text outside its character set gives no image, and how custom widths, borders and bar
 * height change the computed size.
 */
package BarCodeGenerator;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class Code39BarcodeTest {

  @Test
  public void helloWorldImageHasBordersAndStartBar() {
    Code39Barcode barcode = new Code39Barcode();
    barcode.setBorderWidthY(3);
    BufferedImage image = barcode.createBarcode("HELLO WORLD");
    assertEquals(376, image.getWidth());
    assertEquals(46, image.getHeight());
    // The width computed without drawing must match the drawn image, so both use one layout.
    assertEquals(376, barcode.getBarcodeWidth("HELLO WORLD"));
    // margin of ten narrow spaces, then the first bar of the start pattern
    assertEquals(0xffffff, image.getRGB(0, 20) & 0xffffff);
    // With a vertical border of 3 the height works out as 46 = 3 white rows + 40 bar rows (3 to
    // 42) + 3 white rows, which these pixels probe.
    assertEquals(0xffffff, image.getRGB(20, 1) & 0xffffff);
    assertEquals(0x000000, image.getRGB(20, 3) & 0xffffff);
    assertEquals(0x000000, image.getRGB(21, 42) & 0xffffff);
    assertEquals(0xffffff, image.getRGB(20, 43) & 0xffffff);
  }

  @Test
  public void lowercaseTextGivesNoImage() {
    Code39Barcode barcode = new Code39Barcode();
    // Lowercase letters and a non-ASCII digit give null or width 0 rather than an exception.
    assertNull(barcode.createBarcode("Hello"));
    assertEquals(0, barcode.getBarcodeWidth("Hello"));
    assertNull(barcode.getBarcodeBars("\u0661"));
  }

  @Test
  public void widthsAndBordersScaleTheImage() {
    Code39Barcode barcode = new Code39Barcode();
    barcode.setBarWidth(GenericBarcode.BAR2, 6);
    barcode.setSpaceWidth(GenericBarcode.SPACE2, 6);
    barcode.setBorderWidthX(5);
    barcode.setBarHeight(0);
    // "A" has three wide elements: 2 more px each; start and stop have three each as well
    assertEquals(46 + 26 + 44 + 3 * 2 * 3 + 10, barcode.getBarcodeWidth("A"));
    // A bar height of 0 is still reported as height 1.
    assertEquals(1, barcode.getBarcodeHeight());
  }
}
