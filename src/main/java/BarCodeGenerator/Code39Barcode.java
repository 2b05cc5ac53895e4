/*
 * Supplies the Code 39 symbol table that GenericBarcode turns into an image.
 * GenericBarcode.getBarcodeBars joins getStartBars, one getCharacterBars array per input character
 * and getTrailerBars into a single element sequence, and calcBarsWidth and createBarcode then map
 * that sequence to pixel widths. Only the BAR1/BAR2 and SPACE1/SPACE2 codes occur, so only the
 * narrow and wide entries of the inherited width tables are used. The count methods must agree
 * with the array lengths, because getBarcodeBarsCount sizes the output array from them before the
 * arrays are copied in.
 */
package BarCodeGenerator;

public class Code39Barcode extends GenericBarcode {

  // -----------------------------------------------------
  // K L A S S E N F U N K T I O N E N
  // -----------------------------------------------------

  /**
   * Konstruktor. Erzeugt ein Objekt zur Barcode-Erzeugung
   * mit den Standardwerten (BarHöhe = 40 Pixel).
   */
  public Code39Barcode() {
    // The inherited defaults also give narrow widths of 2 px and wide widths of 4 px for BAR1/BAR2
    // and SPACE1/SPACE2, and no border.
    super();
  }

  // -----------------------------------------------------
  // Abstrakte Methoden von Code39Barcode implementiert
  // aus GenericBarcode.class
  // -----------------------------------------------------

  /**
   * Liefert ein Taktfeld mit den zum Startcodes notwendigen
   * Bars und Spaces.
   */
  public int[] getStartBars() {
    // Ten SPACE1 elements form a blank margin before the symbol (20 px at default widths),
    // followed by the ten-element start pattern of 26 px, so the whole start sequence is 46 px
    // wide.
    return new int[] {
      SPACE1, SPACE1, SPACE1, SPACE1, SPACE1,
      SPACE1, SPACE1, SPACE1, SPACE1, SPACE1,
      BAR1, SPACE2, BAR1, SPACE1, BAR2,
      SPACE1, BAR2, SPACE1, BAR1, SPACE1
    };
  }

  /**
   * Liefert die Anzahl der Bars und Spaces, die für den
   * Startcode benötigt werden.
   */
  public int getStartBarsCount() {
    // Must equal the length of the getStartBars array.
    return 20;
  }

  /**
   * Siehe getStartBars().
   */
  public int[] getTrailerBars() {
    // The same ten-element pattern as in getStartBars comes first; its final SPACE1 plus nine more
    // make a margin of ten narrow spaces that mirrors the start margin, giving 26 + 18 = 44 px at
    // default widths.
    return new int[] {
      BAR1, SPACE2, BAR1, SPACE1, BAR2,
      SPACE1, BAR2, SPACE1, BAR1, SPACE1,
      SPACE1, SPACE1, SPACE1, SPACE1, SPACE1,
      SPACE1, SPACE1, SPACE1, SPACE1
    };
  }

  /**
   * Siehe getStartBarsCount().
   */
  public int getTrailerBarsCount() {
    // Must equal the length of the getTrailerBars array: 10 pattern elements plus 9 margin spaces.
    return 19;
  }

  /**
   * Liefert die Balkenfolge für ein bestimmtes Zeichen;
   * wird null geliefert, ist das Zeichen ungültig.
   */
  public int[] getCharacterBars(char c) {
    // Every pattern has ten elements that alternate bar and space, starting with a bar and ending
    // with a SPACE1 that separates it from the next character. For '0' the wide elements are
    // SPACE2, BAR2 and BAR2, giving 2+2+2+4+4+2+4+2+2+2 = 26 px at default widths. Worked example:
    // "A" yields 20 + 10 + 19 = 49 elements and 46 + 26 + 44 = 116 px.
    switch (c) {
      case '0':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE2, BAR2,
          SPACE1, BAR2, SPACE1, BAR1, SPACE1
        };
      case '1':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE2, BAR1,
          SPACE1, BAR1, SPACE1, BAR2, SPACE1
        };
      case '2':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE2, BAR1,
          SPACE1, BAR1, SPACE1, BAR2, SPACE1
        };
      case '3':
        return new int[] {
          BAR2, SPACE1, BAR2, SPACE2, BAR1,
          SPACE1, BAR1, SPACE1, BAR1, SPACE1
        };
      case '4':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE2, BAR2,
          SPACE1, BAR1, SPACE1, BAR2, SPACE1
        };
      case '5':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE2, BAR2,
          SPACE1, BAR1, SPACE1, BAR1, SPACE1
        };
      case '6':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE2, BAR2,
          SPACE1, BAR1, SPACE1, BAR1, SPACE1
        };
      case '7':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE2, BAR1,
          SPACE1, BAR2, SPACE1, BAR2, SPACE1
        };
      case '8':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE2, BAR1,
          SPACE1, BAR2, SPACE1, BAR1, SPACE1
        };
      case '9':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE2, BAR1,
          SPACE1, BAR2, SPACE1, BAR1, SPACE1
        };
      case 'A':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE1, BAR1,
          SPACE2, BAR1, SPACE1, BAR2, SPACE1
        };
      case 'B':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE1, BAR1,
          SPACE2, BAR1, SPACE1, BAR2, SPACE1
        };
      case 'C':
        return new int[] {
          BAR2, SPACE1, BAR2, SPACE1, BAR1,
          SPACE2, BAR1, SPACE1, BAR1, SPACE1
        };
      case 'D':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE1, BAR2,
          SPACE2, BAR1, SPACE1, BAR2, SPACE1
        };
      case 'E':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE1, BAR2,
          SPACE2, BAR1, SPACE1, BAR1, SPACE1
        };
      case 'F':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE1, BAR2,
          SPACE2, BAR1, SPACE1, BAR1, SPACE1
        };
      case 'G':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE1, BAR1,
          SPACE2, BAR2, SPACE1, BAR2, SPACE1
        };
      case 'H':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE1, BAR1,
          SPACE2, BAR2, SPACE1, BAR1, SPACE1
        };
      case 'I':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE1, BAR1,
          SPACE2, BAR2, SPACE1, BAR1, SPACE1
        };
      case 'J':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE1, BAR2,
          SPACE2, BAR2, SPACE1, BAR1, SPACE1
        };
      case 'K':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE1, BAR1,
          SPACE1, BAR1, SPACE2, BAR2, SPACE1
        };
      case 'L':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE1, BAR1,
          SPACE1, BAR1, SPACE2, BAR2, SPACE1
        };
      case 'M':
        return new int[] {
          BAR2, SPACE1, BAR2, SPACE1, BAR1,
          SPACE1, BAR1, SPACE2, BAR1, SPACE1
        };
      case 'N':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE1, BAR2,
          SPACE1, BAR1, SPACE2, BAR2, SPACE1
        };
      case 'O':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE1, BAR2,
          SPACE1, BAR1, SPACE2, BAR1, SPACE1
        };
      case 'P':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE1, BAR2,
          SPACE1, BAR1, SPACE2, BAR1, SPACE1
        };
      case 'Q':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE1, BAR1,
          SPACE1, BAR2, SPACE2, BAR2, SPACE1
        };
      case 'R':
        return new int[] {
          BAR2, SPACE1, BAR1, SPACE1, BAR1,
          SPACE1, BAR2, SPACE2, BAR1, SPACE1
        };
      case 'S':
        return new int[] {
          BAR1, SPACE1, BAR2, SPACE1, BAR1,
          SPACE1, BAR2, SPACE2, BAR1, SPACE1
        };
      case 'T':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE1, BAR2,
          SPACE1, BAR2, SPACE2, BAR1, SPACE1
        };
      case 'U':
        return new int[] {
          BAR2, SPACE2, BAR1, SPACE1, BAR1,
          SPACE1, BAR1, SPACE1, BAR2, SPACE1
        };
      case 'V':
        return new int[] {
          BAR1, SPACE2, BAR2, SPACE1, BAR1,
          SPACE1, BAR1, SPACE1, BAR2, SPACE1
        };
      case 'W':
        return new int[] {
          BAR2, SPACE2, BAR2, SPACE1, BAR1,
          SPACE1, BAR1, SPACE1, BAR1, SPACE1
        };
      case 'X':
        return new int[] {
          BAR1, SPACE2, BAR1, SPACE1, BAR2,
          SPACE1, BAR1, SPACE1, BAR2, SPACE1
        };
      case 'Y':
        return new int[] {
          BAR2, SPACE2, BAR1, SPACE1, BAR2,
          SPACE1, BAR1, SPACE1, BAR1, SPACE1
        };
      case 'Z':
        return new int[] {
          BAR1, SPACE2, BAR2, SPACE1, BAR2,
          SPACE1, BAR1, SPACE1, BAR1, SPACE1
        };
      case '-':
        return new int[] {
          BAR1, SPACE2, BAR1, SPACE1, BAR1,
          SPACE1, BAR2, SPACE1, BAR2, SPACE1
        };
      case '.':
        return new int[] {
          BAR2, SPACE2, BAR1, SPACE1, BAR1,
          SPACE1, BAR2, SPACE1, BAR1, SPACE1
        };
      case ' ':
        return new int[] {
          BAR1, SPACE2, BAR2, SPACE1, BAR1,
          SPACE1, BAR2, SPACE1, BAR1, SPACE1
        };
      case '$':
        return new int[] {
          BAR1, SPACE2, BAR1, SPACE2, BAR1,
          SPACE2, BAR1, SPACE1, BAR1, SPACE1
        };
      case '/':
        return new int[] {
          BAR1, SPACE2, BAR1, SPACE2, BAR1,
          SPACE1, BAR1, SPACE2, BAR1, SPACE1
        };
      case '+':
        return new int[] {
          BAR1, SPACE2, BAR1, SPACE1, BAR1,
          SPACE2, BAR1, SPACE2, BAR1, SPACE1
        };
      case '%':
        return new int[] {
          BAR1, SPACE1, BAR1, SPACE2, BAR1,
          SPACE2, BAR1, SPACE2, BAR1, SPACE1
        };
      // Lowercase letters and every character without a case land here; the null makes
      // GenericBarcode.getBarcodeBars return null, and createBarcode then returns no image.
      default:
        return null;
    }
  }

  /**
   * Liefert die Anzahl der Bars und Spaces, die zur Codierung
   * jeweils ein Zeichens notwendig sind.
   */
  public int getCharacterBarsCount(char c) {
    // Returning 0 for an invalid character makes getBarcodeBarsCount return 0 for the whole
    // string, which is its signal that the value cannot be encoded.
    if (characterIsValid(c)) {
      return 10;
    } else {
      return 0;
    }
  }

  /**
   * Returns argument unchanged.
   */
  public String addCheck(String s) {
    // Because the string comes back as is, passing it through addCheck before createBarcode leaves
    // the barcode unchanged.
    return s;
  }

  /**
   * Prüft ob ein bestimmtes Zeichen gültig ist.
   */
  public boolean characterIsValid(char c) {
    // Accepted are digits, uppercase A to Z and the seven symbols - . space $ / + %; 'a' is
    // rejected, so callers must uppercase the text themselves.
    if (Character.isDigit(c)) {
      return true;
    }
    if (c >= 'A' && c <= 'Z') {
      return true;
    }
    if (c == '-') {
      return true;
    }
    if (c == '.') {
      return true;
    }
    if (c == ' ') {
      return true;
    }
    if (c == '$') {
      return true;
    }
    if (c == '/') {
      return true;
    }
    if (c == '+') {
      return true;
    }
    if (c == '%') {
      return true;
    }
    return false;
  }

}
