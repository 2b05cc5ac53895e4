/*
 * Captures what the demo main prints. It checks that the first three lines match a fresh hardware
 * info object and that the printed descriptor passes both descriptor checks.
 */
package PelvoLin;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class Test_StarterRunTest {

  @Test
  public void printsMachineValuesAndAValidDescriptor() {
    // System.out is swapped inside try/finally so the console comes back even if main throws.
    PrintStream console = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out));
    try {
      Test_StarterRun.main(new String[0]);
    } finally {
      System.setOut(console);
    }
    String[] lines = out.toString().split("\\R");
    W32HardwareInfo hw = new W32HardwareInfo();
    assertEquals("HD Serial Number    : " + hw.hdSerialNumber, lines[0]);
    assertEquals("Computer Name       : " + hw.computerName, lines[1]);
    assertEquals("Windows Product ID  : " + hw.win32ProductId, lines[2]);
    assertFalse(hw.computerName.isEmpty());
    String descriptor = lines[3].substring("Hardware Descriptor : ".length());
    assertTrue(W32HardwareInfo.checkDescriptorLogical(descriptor));
    assertTrue(hw.checkDescriptor(descriptor));
  }
}
