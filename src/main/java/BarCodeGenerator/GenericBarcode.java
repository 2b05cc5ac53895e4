package BarCodeGenerator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Subclasses supply the element sequences. This class sizes them, measures them and paints them
 * into an image.
 */
public abstract class GenericBarcode {

  // -----------------------------------------------------
  // K O N S T A N T E N
  // -----------------------------------------------------

  public static final int BAR1 = 1;
  /**
   * Bar codes 1–4 and space codes 101–104 never overlap, so one int array can hold both kinds. 0
   * is neither, so an unfilled slot is detected as invalid.
   */
  public static final int BAR2 = 2;
  public static final int BAR3 = 3;
  public static final int BAR4 = 4;

  public static final int SPACE1 = 101;
  public static final int SPACE2 = 102;
  public static final int SPACE3 = 103;
  public static final int SPACE4 = 104;

  // -----------------------------------------------------
  // D A T E N - F E L D E R
  // -----------------------------------------------------

  /**
   * Höhe der Striche in Pixel.
   */
  private int barHeight = 0;

  /**
   * Breiten der Striche in Pixel.
   */
  private int[] barWidth = null;

  /**
   * Breiten der Zwischenräume in Pixel.
   */
  private int[] spaceWidth = null;

  /**
   * Breite des seitlichen Randes in Pixel.
   */
  private int borderWidthX = 0;

  /**
   * Breite des oberen und unteren Randes in Pixel.
   */
  private int borderWidthY = 0;

  // -----------------------------------------------------
  // K L A S S E N F U N K T I O N E N
  // -----------------------------------------------------

  /**
   * Konstruktor. Erzeugt ein Objekt zur Barcode-Erzeugung
   * mit den Standardwerten (BarHöhe = 40 Pixel, Strich- und
   * Zwischenraumbreiten = 2, 4, 6, 8 Pixel, kein Rand).
   */
  public GenericBarcode() {
    // With these defaults a wide element (2) is twice a narrow one (1), i.e. 4 px against 2 px.
    barHeight = 40;
    barWidth = new int[] {2, 4, 6, 8};
    spaceWidth = new int[] {2, 4, 6, 8};
    borderWidthX = 0;
    borderWidthY = 0;
  }

  /**
   * Setzt die Höhe der Striche in Pixel.
   */
  public void setBarHeight(int newHeight) {
    // Heights below 1 are raised to 1.
    if (newHeight < 1) {
      newHeight = 1;
    }
    barHeight = newHeight;
  }

  /**
   * Liefert die Höhe der Striche in Pixel.
   */
  public int getBarHeight() {
    return barHeight;
  }

  /**
   * Setzt eine der 4 möglichen Strichbreiten in Pixel.
   */
  public void setBarWidth(int forBar, int newWidth) {
    if (newWidth < 1) {
      newWidth = 1;
    }
    // A code other than BAR1–BAR4 is ignored and no width changes.
    switch (forBar) {
      case BAR1:
        barWidth[0] = newWidth;
        break;
      case BAR2:
        barWidth[1] = newWidth;
        break;
      case BAR3:
        barWidth[2] = newWidth;
        break;
      case BAR4:
        barWidth[3] = newWidth;
        break;
    }
  }

  /**
   * Liefert eine der 4 möglichen Strichbreiten in Pixel.
   */
  public int getBarWidth(int forBar) {
    switch (forBar) {
      case BAR1:
        return barWidth[0];
      case BAR2:
        return barWidth[1];
      case BAR3:
        return barWidth[2];
      case BAR4:
        return barWidth[3];
    }
    // 0 for any code that is not a bar.
    return 0;
  }

  /**
   * Setzt die Breite eines der 4 Zwischenraum-Arten in Pixel.
   */
  public void setSpaceWidth(int forSpace, int newWidth) {
    if (newWidth < 1) {
      newWidth = 1;
    }
    switch (forSpace) {
      case SPACE1:
        spaceWidth[0] = newWidth;
        break;
      case SPACE2:
        spaceWidth[1] = newWidth;
        break;
      case SPACE3:
        spaceWidth[2] = newWidth;
        break;
      case SPACE4:
        spaceWidth[3] = newWidth;
        break;
    }
  }

  /**
   * Liefert eine der 4 möglichen Zwischenraumbreiten in Pixel.
   */
  public int getSpaceWidth(int forSpace) {
    switch (forSpace) {
      case SPACE1:
        return spaceWidth[0];
      case SPACE2:
        return spaceWidth[1];
      case SPACE3:
        return spaceWidth[2];
      case SPACE4:
        return spaceWidth[3];
    }
    // 0 for any code that is not a space.
    return 0;
  }

  /**
   * Setzt den seitlichen Rand der Barcode-Grafik in Pixel.
   */
  public void setBorderWidthX(int newWidth) {
    // Negative borders are raised to 0.
    if (newWidth < 0) {
      newWidth = 0;
    }
    borderWidthX = newWidth;
  }

  /**
   * Liefert den seitlichen Rand der Barcode-Grafik in Pixel.
   */
  public int getBorderWidthX() {
    return borderWidthX;
  }

  /**
   * Setzt den oberen und unteren Rand der Barcode-Grafik in Pixel.
   */
  public void setBorderWidthY(int newWidth) {
    if (newWidth < 0) {
      newWidth = 0;
    }
    borderWidthY = newWidth;
  }

  /**
   * Liefert den oberen und unteren Rand der Barcode-Grafik in Pixel.
   */
  public int getBorderWidthY() {
    return borderWidthY;
  }

  // -----------------------------------------------------
  // A B S T R A K T E   M E T H O D E N
  // -----------------------------------------------------

  /**
   * Liefert ein Taktfeld mit den zum Startcodes notwendigen
   * Bars und Spaces.
   */
  public abstract int[] getStartBars();

  /**
   * Liefert die Anzahl der Bars und Spaces, die für den
   * Startcode benötigt werden.
   */
  public abstract int getStartBarsCount();

  /**
   * Siehe getStartBars().
   */
  public abstract int[] getTrailerBars();

  /**
   * Siehe getStartBarsCount().
   */
  public abstract int getTrailerBarsCount();

  /**
   * Liefert die Balkenfolge für ein bestimmtes Zeichen;
   * wird null geliefert, ist das Zeichen ungültig.
   */
  public abstract int[] getCharacterBars(char c);

  /**
   * Liefert die Anzahl der Bars und Spaces, die zur Codierung
   * jeweils ein Zeichens notwendig sind.
   */
  public abstract int getCharacterBarsCount(char c);

  /**
   * Liefert die Gesamtanzahl aller Bars und Spaces, die für
   * den gesamten Barcode (Startcode, Wert, Stoppcode)
   * benötigt werden. Wird 0 geliefert ist der Wert ungültig.
   */
  protected int getBarcodeBarsCount(String s) {
    // Example for Code39Barcode with "AB": 20 + 2×10 + 19 = 59. An empty string gives 20 + 19 =
    // 39, not 0.
    int result = 0;
    result += getStartBarsCount();
    for (int index = 0; index < s.length(); index++) {
      int count = getCharacterBarsCount(s.charAt(index));
      if (count == 0) {
        return 0;
      } else {
        result += count;
      }
    }
    result += getTrailerBarsCount();
    return result;
  }

  /**
   * Copies newData into data starting at position and returns the next free index. The caller must
   * have sized data to hold everything.
   */
  private int addBars(int[] data, int position, int[] newData) {
    for (int n = 0; n < newData.length; n++) {
      data[position] = newData[n];
      position++;
    }
    return position;
  }

  /**
   * Liefert ein Taktfeld mit allen Bars und Spaces, die für
   * den gesamten Barcode (Startcode, Wert, Stoppcode)
   * benötigt werden. Wird null geliefert, ist der Wert ungültig.
   */
  public int[] getBarcodeBars(String s) {
    int[] tempBars;
    // s must already pass stringIsValid. The size is 0 for an invalid character, so
    // getBarcodeWidth and createBarcode check validity before calling here.
    int newSize = getBarcodeBarsCount(s);
    int[] data = new int[newSize];
    int position = 0;
    // A count of 0 lets a subclass have no start or trailer sequence.
    if (getStartBarsCount() > 0) {
      position = addBars(data, position, getStartBars());
    }
    for (int n = 0; n < s.length(); n++) {
      tempBars = getCharacterBars(s.charAt(n));
      if (tempBars == null) {
        return null;
      } else {
        position = addBars(data, position, tempBars);
      }
    }
    if (getTrailerBarsCount() > 0) {
      position = addBars(data, position, getTrailerBars());
    }
    return data;
  }

  /**
   * Fügt gegebenenfalls ein Prüfzeichen hinzu. Liefert den
   * Wert dann inkl. Prüfzeichen zurück.
   */
  public abstract String addCheck(String s);

  /**
   * Prüft ob ein bestimmtes Zeichen gültig ist.
   */
  public abstract boolean characterIsValid(char c);

  /**
   * Prüft ob ein bestimmter String gültig ist.
   */
  public boolean stringIsValid(String s) {
    for (int index = 0; index < s.length(); index++) {
      if (!characterIsValid(s.charAt(index))) {
        return false;
      }
    }
    return true;
  }

  /**
   * Liefert die Gesamthöhe des Bildes in Pixel.
   */
  public int getBarcodeHeight() {
    // Borders are added on both top and bottom. Example: 40 + 2×3 = 46.
    return barHeight + 2 * borderWidthY;
  }

  /**
   * Berechnet die gesamte Breite der Balkenfolge in Pixel.
   */
  protected int calcBarsWidth(int[] data) {
    // Any unknown code, including a 0 entry left unfilled, makes the whole result 0.
    int result = 0;
    for (int n = 0; n < data.length; n++) {
      switch (data[n]) {
        case BAR1:
          result += barWidth[0];
          break;
        case BAR2:
          result += barWidth[1];
          break;
        case BAR3:
          result += barWidth[2];
          break;
        case BAR4:
          result += barWidth[3];
          break;
        case SPACE1:
          result += spaceWidth[0];
          break;
        case SPACE2:
          result += spaceWidth[1];
          break;
        case SPACE3:
          result += spaceWidth[2];
          break;
        case SPACE4:
          result += spaceWidth[3];
          break;
        default:
          return 0;
      }
    }
    return result;
  }

  /**
   * Liefert die Gesamtbreite des gesamten Barcode-Bildes in
   * Pixel. Wird 0 geliefert ist der Wert ungültig.
   */
  public int getBarcodeWidth(String s) {
    if (!stringIsValid(s)) return 0;
    int[] bars = getBarcodeBars(s);
    if (bars == null) return 0;
    int barsWidth = calcBarsWidth(bars);
    if (barsWidth == 0) return 0;
    // Example for Code39Barcode with default widths: start 46 px + 26 px per character + trailer
    // 44 px, so "HELLO WORLD" is 90 + 11×26 = 376 px, plus 2×borderWidthX.
    return barsWidth + (2 * borderWidthX);
  }

  /**
   * Erzeugt das Barcodebild und liefert es als BufferedImage
   * zurück.
   */
  public BufferedImage createBarcode(String s) {
    if (!stringIsValid(s)) return null;
    int width = getBarcodeWidth(s);
    if (width == 0) return null;
    int height = getBarcodeHeight();
    int[] bars = getBarcodeBars(s);
    if (bars == null) return null;
    BufferedImage image = new BufferedImage(
      width, height, BufferedImage.TYPE_INT_RGB
    );
    Graphics2D graphics = image.createGraphics();
    // TYPE_INT_RGB pixels start out black, so the whole image is painted white first. The
    // rectangle reaches one pixel past the image and is clipped.
    Rectangle2D rect = new Rectangle2D.Double(
      0D, 0D, width + 1, height + 1
    );
    graphics.setPaint(Color.white);
    graphics.fill(rect);
    graphics.setPaint(Color.black);
    // Drawing starts inside the borders. Spaces only advance x and leave the white background.
    int xpos = borderWidthX;
    int ypos = borderWidthY;
    for (int n = 0; n < bars.length; n++) {
      switch (bars[n]) {
        case BAR1:
          rect.setRect(xpos, ypos, barWidth[0], barHeight);
          graphics.fill(rect);
          xpos += barWidth[0];
          break;
        case BAR2:
          rect.setRect(xpos, ypos, barWidth[1], barHeight);
          graphics.fill(rect);
          xpos += barWidth[1];
          break;
        case BAR3:
          rect.setRect(xpos, ypos, barWidth[2], barHeight);
          graphics.fill(rect);
          xpos += barWidth[2];
          break;
        case BAR4:
          rect.setRect(xpos, ypos, barWidth[3], barHeight);
          graphics.fill(rect);
          xpos += barWidth[3];
          break;
        case SPACE1:
          xpos += spaceWidth[0];
          break;
        case SPACE2:
          xpos += spaceWidth[1];
          break;
        case SPACE3:
          xpos += spaceWidth[2];
          break;
        case SPACE4:
          xpos += spaceWidth[3];
          break;
        default:
          // An unknown code discards the partly drawn image.
          return null;
      }
    }
    return image;
  }

}
