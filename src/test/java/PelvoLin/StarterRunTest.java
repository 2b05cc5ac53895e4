/*
 * Checks start codes, enable codes, hardware descriptors and program launching. Each code carries
 * a check number, so changing a single digit with changeDigit must make it fail. The program name
 * is static state that one test changes and restores.
 */
package PelvoLin;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StarterRunTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Replaces the digit at index with the next one and wraps 9 to 0, so "1239" at index 3 becomes
   * "1230"; a non-digit gives -1 from Character.digit and so turns into 0.
   */
  private static String changeDigit(String s, int index) {
    int d = Character.digit(s.charAt(index), 10);
    return s.substring(0, index) + (d + 1) % 10 + s.substring(index + 1);
  }

  @Test
  public void startCodesAreValidatedByDateAndSecurityNumber() {
    // Index 13 is the last character of the 14-character time stamp, so both the stamp and the
    // trailing number are covered by the check.
    String code = StarterRun.createStartCode(StarterRun.createDateTimeString(new GregorianCalendar()), "APP");
    assertTrue(StarterRun.validateStartCode(code));
    assertFalse(StarterRun.validateStartCode(changeDigit(code, code.length() - 1)));
    assertFalse(StarterRun.validateStartCode(changeDigit(code, 13)));
    // A time stamp with letters is rejected even with a correctly built code, and so is a code
    // that lacks its trailing number.
    assertFalse(StarterRun.validateStartCode(StarterRun.createStartCode("2026XY17120000", "APP")));
    assertFalse(StarterRun.validateStartCode("20261217120000-APP"));
  }

  @Test
  public void enableCodesAreBoundToTheHardwareAndUser() {
    // The enable code binds this machine's descriptor, program name, user, password and expiry
    // date; GregorianCalendar months count from 0, so month 5 is June and the date reads 20270630.
    String descriptor = new W32HardwareInfo().getHardwareDescriptor();
    GregorianCalendar until = new GregorianCalendar(2027, 5, 30);
    String enable = StarterRun.createEnableApplicationCode(descriptor, "APP", "Meier", "geheim", until);

    assertEquals("20270630", StarterRun.createDateString(
        StarterRun.getApplicationExpireDate(descriptor, enable, "APP", "Meier", "geheim")));
    // The three-argument lookup finds the same date without user and password.
    assertEquals("20270630", StarterRun.createDateString(
        StarterRun.getApplicationExpireDate(descriptor, enable, "APP")));
    // A wrong password, another program name or one altered digit each give null rather than an
    // exception.
    assertNull(StarterRun.getApplicationExpireDate(descriptor, enable, "APP", "Meier", "falsch"));
    assertNull(StarterRun.getApplicationExpireDate(descriptor, enable, "APQ"));
    assertNull(StarterRun.getApplicationExpireDate(descriptor, changeDigit(enable, 12), "APP"));

    // another machine: one digit of the machine id differs
    String other = StarterRun.createStartCode("WOW", changeDigit(descriptor.substring(4, 15), 0));
    // Descriptors and start codes share one layout, so createStartCode builds a valid descriptor
    // from "WOW" and the 11 characters after "WOW-" with their first digit changed.
    assertTrue(W32HardwareInfo.checkDescriptorLogical(other));
    assertNull(StarterRun.getApplicationExpireDate(other, enable, "APP"));

    String anyMachine = StarterRun.createEnableApplicationCode("0000000", "APP", "Meier", "geheim", until);
    assertNotNull(StarterRun.getApplicationExpireDate(other, anyMachine, "APP", "Meier", "geheim"));
    // The want code is the program name, a dash and the number.
    assertEquals("APP-12", StarterRun.createWantApplicationCode("APP", 12));
  }

  @Test
  public void descriptorsPassTheirChecks() {
    W32HardwareInfo hw = new W32HardwareInfo();
    // The plain descriptor has 23 characters; with a number and a user name it has 30, and both
    // must be passed again to check it.
    String short23 = hw.getHardwareDescriptor();
    String long30 = hw.getHardwareDescriptor("4711", "Meier");
    assertEquals(23, short23.length());
    assertEquals(30, long30.length());
    assertTrue(hw.checkDescriptor(short23));
    assertTrue(hw.checkDescriptor(long30, "4711", "Meier"));
    assertTrue(W32HardwareInfo.checkDescriptorLogical(short23));
    assertTrue(W32HardwareInfo.checkDescriptorLogical(long30));
    assertTrue(W32HardwareInfo.checkDescriptorLogical(long30, "4711", "Meier"));
    // With null number and user the 30-character form passes while the 23-character form fails.
    assertTrue(W32HardwareInfo.checkDescriptorLogical(long30, null, null));

    // Altering the last digit or the digit at index 5 breaks the check.
    assertFalse(hw.checkDescriptor(changeDigit(short23, 22)));
    assertFalse(W32HardwareInfo.checkDescriptorLogical(changeDigit(short23, 5)));
    assertFalse(hw.checkDescriptor(long30, "4711", "Schmidt"));
    assertFalse(W32HardwareInfo.checkDescriptorLogical(long30, "4711", "Schmidt"));
    assertFalse(W32HardwareInfo.checkDescriptorLogical(short23, null, null));

    // A four-letter name is not taken, and "WOW" stays.
    W32HardwareInfo.setProgramName("ABCD");
    assertEquals("WOW", W32HardwareInfo.getProgramName());
    // The name is static and shared by every instance and test, so finally restores "WOW" even
    // when an assertion fails; descriptors made under the old name stop matching.
    try {
      W32HardwareInfo.setProgramName("TST");
      assertTrue(hw.getHardwareDescriptor().startsWith("TST-"));
      assertFalse(W32HardwareInfo.checkDescriptorLogical(short23));
    } finally {
      W32HardwareInfo.setProgramName("WOW");
    }
  }

  @Test
  public void startedProgramGetsAValidStartCode() throws Exception {
    // The script writes its first argument to a temporary file and renames it, so the test never
    // reads a half-written file.
    File dir = tmp.newFolder("app");
    File script = new File(dir, "app.sh");
    Files.write(script.toPath(), "#!/bin/sh\necho \"$1\" > started.tmp && mv started.tmp started.txt\n".getBytes());
    script.setExecutable(true);

    StarterRun.startWin32App(dir.getPath(), "app.sh", "APP");
    File started = new File(dir, "started.txt");
    // Polls up to 100 times at 50 ms, about 5 seconds, because startWin32App returns before the
    // script has finished.
    for (int n = 0; n < 100 && !started.exists(); n++)
      Thread.sleep(50);
    String code = new String(Files.readAllBytes(started.toPath())).trim();
    assertTrue(StarterRun.validateStartCode(code));
    // Characters 14 to 18 are the dash, program name and dash after the 14-digit time stamp.
    assertEquals("-APP-", code.substring(14, 19));

    // An empty working directory is refused with its own message, and a missing program makes the
    // 16-bit variant report a start error.
    try {
      StarterRun.startWin32App("", "app.sh", "APP");
      fail();
    } catch (CallerException e) {
      assertEquals("Working directory must be spezified.", e.getMessage());
    }
    try {
      StarterRun.startWin16App(dir.getPath(), "missing.exe", "APP");
      fail();
    } catch (CallerException e) {
      assertEquals("callWin16App: Error starting external process", e.getMessage());
    }
  }
}
