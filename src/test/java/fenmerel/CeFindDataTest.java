/*
 * Fills a find-data record from a result array read from an offset. It checks the copied
 * attributes, size, id and name, the conversion of FILETIME values to Date, the text form, and
 * clearing.
 */
package fenmerel;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class CeFindDataTest {

    @Test
    public void fillsDatesFromFileTimesAndClears() {
        // 2001-09-09 01:46:40 UTC = 1000000000000 ms since 1970
        long fileTime = (1000000000000L + 11644473600000L) * 10000 + 5;
        // Multiplying by 10000 turns milliseconds into 100-ns steps; the extra 5 is below one
        // millisecond and must not show in the Date.
        CeFindData d = new CeFindData();
        // Offset 1 skips the first element; a FILETIME of 0 gives null, and 116444736000000000
        // (11644473600000 ms × 10000) gives the Java epoch.
        d.fillFromResultArray(new Object[] {
            "skip", Integer.valueOf(0x20), Long.valueOf(fileTime), Long.valueOf(0),
            Long.valueOf(116444736000000000L), Long.valueOf(1234), Integer.valueOf(9), "a.txt"
        }, 1);
        assertEquals(0x20, d.fileAttributes);
        assertEquals(new Date(1000000000000L), d.creationTime);
        assertNull(d.lastAccessTime);
        assertEquals(new Date(0), d.lastWriteTime);
        assertEquals(1234, d.fileSize);
        assertEquals(9, d.oid);
        assertTrue(d.toString().contains("fileName:a.txt,fileSize:1234,fileAttributes:0x20"));
        assertTrue(d.toString().contains("lastAccesTime:<null>"));
        d.clear();
        assertNull(d.fileName);
        assertNull(d.creationTime);
    }
}
