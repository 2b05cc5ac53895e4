/*
 * Opens two real Swing frames and checks the native window functions against them. It covers
 * lookup by title or by class and title, switching focus, waiting for a window to appear or close,
 * and switching once an awaited window appears. Frames are built on the event thread and shown as
 * each test needs, then disposed after every test. Focus changes arrive asynchronously, so every
 * check polls.
 */
package WinAPI;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import BarCodeGenerator.TestBarcodeFrame;
import TelriNix.FilterStreamTestFrame;

public class WindowTest {

  /**
   * Set by create() and disposed in dispose(); every test must call create first, or the After
   * hook fails on null.
   */
  private JFrame barcodes;
  private JFrame telrinix;

  /** The class part of WM_CLASS that AWT gives: the main class of the thread that started it. */
  private static String awtClass() {
    StackTraceElement[] trace = new Throwable().getStackTrace();
    return trace[trace.length - 1].getClassName().replace('.', '-');
  }

  /**
   * Polls up to 100 times with 100 ms pauses, about 10 seconds, and then returns the condition's
   * final value.
   */
  private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
    for (int n = 0; n < 100 && !condition.getAsBoolean(); n++)
      Thread.sleep(100);
    return condition.getAsBoolean();
  }

  private void create() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      barcodes = new TestBarcodeFrame();
      telrinix = new FilterStreamTestFrame();
    });
  }

  /**
   * With focus false the frame appears without taking focus, so any later focus must come from the
   * window code.
   */
  private static void show(JFrame frame, boolean focus) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      frame.setAutoRequestFocus(focus);
      frame.setVisible(true);
    });
  }

  /**
   * Runs r on the event thread after ms milliseconds from its own thread, so the caller can block
   * in a wait call meanwhile; errors are only printed.
   */
  private static void later(long ms, Runnable r) {
    new Thread(() -> {
      try {
        Thread.sleep(ms);
        SwingUtilities.invokeAndWait(r);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }).start();
  }

  @After
  public void dispose() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      barcodes.dispose();
      telrinix.dispose();
    });
  }

  @Test
  public void findsAndSwitchesToOpenFrames() throws Exception {
    create();
    show(barcodes, true);
    assertTrue(waitUntil(barcodes::isFocused));
    show(telrinix, true);
    assertTrue(waitUntil(telrinix::isFocused));
    assertTrue(Window.isWindowOpen("Test TelriNix"));
    assertTrue(Window.isWindowOpen("Test Barcodes"));
    // The frames' AWT class matches, while an unknown class with a real title does not.
    assertTrue(Window.isWindowOpen(awtClass(), "Test Barcodes"));
    assertFalse(Window.isWindowOpen("Other-Class", "Test Barcodes"));
    assertFalse(Window.isWindowOpen("Kein Fenster"));

    assertTrue(Window.changeWindow(awtClass(), "Test Barcodes"));
    assertTrue(waitUntil(barcodes::isFocused));
    assertTrue(Window.changeWindow("Test TelriNix"));
    assertTrue(waitUntil(telrinix::isFocused));
    assertFalse(Window.changeWindow("Kein Fenster"));
    assertFalse(Window.changeWindow("Other-Class", "Test TelriNix"));
  }

  @Test
  public void waitsForOpeningAndClosing() throws Exception {
    create();
    later(2500, () -> barcodes.setVisible(true));
    // The frame appears after 2.5 s, well within the 8000 ms limit that is polled every 100 ms.
    assertTrue(Window.waitForWindowStatusChangeTo(true, awtClass(), "Test Barcodes", 8000, 100));
    later(2500, () -> barcodes.dispose());
    assertTrue(Window.waitForWindowStatusChangeTo(false, "", "Test Barcodes", 8000, 100));
    // A title that never appears makes the wait give up after 300 ms and return false.
    assertFalse(Window.waitForWindowStatusChangeTo(true, "", "Kein Fenster", 300, 100));
  }

  @Test
  public void switchesWhenTheAwaitedFrameAppears() throws Exception {
    create();
    show(telrinix, true);
    assertTrue(waitUntil(telrinix::isFocused));
    // This call has to return at once and watch in the background, since the frame is only shown
    // afterwards without focus and may gain focus only through this switch.
    Window.changeToWindowIfAppears(awtClass(), "Test Barcodes", 8000, 100, 100);
    show(barcodes, false);
    assertTrue(waitUntil(barcodes::isFocused));

    // wait for the frame by class and title, switch to another by its title alone
    Window.bReturn = false;
    // bReturn is static and was cleared just before this call, and the poll below expects this
    // call to set it true.
    Window.changeToWindowIfWindowAppears("", "Test TelriNix", awtClass(), "Test Barcodes", 8000, 100, 100);
    assertTrue(waitUntil(() -> Window.bReturn));
    assertTrue(waitUntil(telrinix::isFocused));
  }
}
