/*
 * Exercises the file and pipe calls on real handles. Data written from an offset is read back by
 * the buffer form and the length form, and failures raise WinException with the system error code.
 * A pipe passes bytes from its write handle to its read handle, and reading fails once the writer
 * closes.
 */
package fenmerel;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WinIOTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int errorOf(WinException e) {
        return e.winError;
    }

    @Test
    public void writtenFileIsReadBackByBothForms() throws Exception {
        String name = new File(tmp.getRoot(), "data.bin").getPath();
        int h = WinIO.createFile(name, WinIO.GENERIC_WRITE, 0, false, WinIO.CREATE_ALWAYS,
                                 WinIO.FILE_ATTRIBUTE_NORMAL);
        // Writes 10 bytes from offset 2, skipping "xx", so the file holds "Hallo Welt".
        WinIO.writeFile(h, "xxHallo Welt".getBytes(), 2, 10);
        WinIO.closeHandle(h);

        h = WinIO.createFile(name, WinIO.GENERIC_READ, WinIO.FILE_SHARE_READ, false,
                             WinIO.OPEN_EXISTING, 0);
        byte[] buf = new byte[8];
        // Reads 5 bytes into buf from index 1, and the rest of buf stays zero.
        WinIO.readFile(h, buf, 1, 5);
        assertEquals("\0Hallo\0\0", new String(buf));
        // The length form returns only the 5 bytes left, then an empty array at end of file
        // instead of an error.
        assertEquals(" Welt", new String(WinIO.readFile(h, 100)));
        assertEquals(0, WinIO.readFile(h, 4).length);
        WinIO.closeHandle(h);

        h = WinIO.createFile(name, WinIO.GENERIC_READ, 0, false, WinIO.OPEN_EXISTING, 0);
        try {
            // The buffer form fails when asked for 20 bytes from a 10-byte file, unlike the length
            // form.
            WinIO.readFile(h, new byte[20], 0, 20);
            fail();
        } catch (WinException e) {
            assertEquals(WinException.ERR_READ, errorOf(e));
        }
        WinIO.closeHandle(h);
    }

    @Test
    public void failuresCarryTheWin32ErrorCode() throws Exception {
        File file = tmp.newFile("exists.txt");
        try {
            // Opening a missing file must give code 2, and the message must name the failing call.
            WinIO.createFile(file.getPath() + ".missing", WinIO.GENERIC_READ, 0, false,
                             WinIO.OPEN_EXISTING, 0);
            fail();
        } catch (WinException e) {
            assertEquals(2, errorOf(e));
            assertTrue(e.getMessage().contains("'CreateFile', ErrorCode:2"));
        }
        try {
            // CREATE_NEW on an existing file must fail with code 80.
            WinIO.createFile(file.getPath(), WinIO.GENERIC_WRITE, 0, false, WinIO.CREATE_NEW, 0);
            fail();
        } catch (WinException e) {
            assertEquals(80, errorOf(e));
        }
        int h = WinIO.createFile(file.getPath(), WinIO.GENERIC_READ, 0, false,
                                 WinIO.OPEN_EXISTING, 0);
        WinIO.closeHandle(h);
        try {
            // Closing the same handle a second time must fail with code 6.
            WinIO.closeHandle(h);
            fail();
        } catch (WinException e) {
            assertEquals(6, errorOf(e));
        }
    }

    @Test
    public void bytesWrittenIntoAPipeComeOutOfItsReadHandle() throws Exception {
        PipeInfo pipe = WinIO.createPipe(false, 4096);
        WinIO.writeFile(pipe.writeHandle, "durch die Pipe".getBytes());
        byte[] buf = new byte[14];
        WinIO.readFile(pipe.readHandle, buf, 0, 14);
        assertEquals("durch die Pipe", new String(buf));
        // With the write end closed, reading the empty pipe must fail with code 109 rather than
        // return no bytes.
        WinIO.closeHandle(pipe.writeHandle);
        try {
            WinIO.readFile(pipe.readHandle, 4);
            fail();
        } catch (WinException e) {
            assertEquals(109, errorOf(e));
        }
        WinIO.closeHandle(pipe.readHandle);
    }
}
