/*
 * Checks typed registry values. Strings, string arrays and integers in both byte orders round-trip
 * through their setters and getters, and the object setter picks the stored form from the type.
 * Mismatched types or lengths raise RegistryValueException with a code.
 */
package fenmerel;

import static org.junit.Assert.*;

import org.junit.Test;

public class RegistryKeyValueTest {

    @Test
    public void typedValuesRoundTrip() throws Exception {
        RegistryKeyValue v = new RegistryKeyValue();
        v.setString("Wert \u00e4", RegistryKeyValue.REG_SZ);
        // Six characters at two bytes each plus a two-byte terminator give 14 bytes.
        assertEquals(2 + 6 * 2, v.data.length);
        assertEquals("Wert \u00e4", v.getString());

        v.setStringArray(new String[] {"eins", "zwei"}, RegistryKeyValue.REG_MULTI_SZ);
        assertArrayEquals(new String[] {"eins", "zwei"}, v.getStringArray());

        v.setInt(0x12345678, RegistryKeyValue.REG_DWORD);
        // REG_DWORD stores the low byte first, and the big-endian type below reverses the order.
        assertArrayEquals(new byte[] {0x78, 0x56, 0x34, 0x12}, v.data);
        assertEquals(0x12345678, v.getInt());
        // The one-argument setInt round-trips a negative value too.
        v.setInt(-2);
        assertEquals(-2, v.getInt());
        v.setInt(0x12345678, RegistryKeyValue.REG_DWORD_BIG_ENDIAN);
        assertEquals(0x12345678, v.getInt());
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, v.data);
        // Binary data typed as a little-endian DWORD comes back from getValue as Integer 1.
        v.setBinary(new byte[] {1, 0, 0, 0}, RegistryKeyValue.REG_DWORD_LITTLE_ENDIAN);
        assertEquals(Integer.valueOf(1), v.getValue());

        RegistryKeyValueInfo o = new RegistryKeyValueInfo();
        o.setObject(Integer.valueOf(7), RegistryKeyValue.REG_DWORD_BIG_ENDIAN);
        assertEquals(Integer.valueOf(7), o.getValue());
        o.setObject("Text", RegistryKeyValue.REG_EXPAND_SZ);
        assertEquals("Text", o.getValue());
        o.setObject(new String[] {"a"}, RegistryKeyValue.REG_MULTI_SZ);
        assertArrayEquals(new String[] {"a"}, (String[]) o.getValue());
        o.setObject(new byte[] {1, 2}, RegistryKeyValue.REG_BINARY);
        assertArrayEquals(new byte[] {1, 2}, (byte[]) o.getValue());
        // Without a type, a byte array is accepted and read back as binary.
        o.setObject(new byte[] {3});
        assertArrayEquals(new byte[] {3}, o.getBinary());
    }

    @Test
    public void wrongTypeAndLengthGiveTheirCodes() throws Exception {
        RegistryKeyValue v = new RegistryKeyValue();
        v.setString("xy", RegistryKeyValue.REG_SZ);
        // "xy" takes 4 bytes plus a 2-byte terminator, 6 in all, so getInt fails on length.
        try {
            v.getInt();
            fail();
        } catch (RegistryValueException e) {
            assertEquals(RegistryValueException.REGVAL_WrongDataLength, e.errCode);
        }
        // Four bytes typed as a string: each of the four mismatched calls below must fail with
        // code 2.
        v.setBinary(new byte[4], RegistryKeyValue.REG_SZ);
        int[] codes = new int[4];
        try { v.getInt(); } catch (RegistryValueException e) { codes[0] = e.errCode; }
        try { v.getStringArray(); } catch (RegistryValueException e) { codes[1] = e.errCode; }
        try { v.setObject(Integer.valueOf(1)); } catch (RegistryValueException e) { codes[2] = e.errCode; }
        try { v.setString("x", RegistryKeyValue.REG_DWORD); } catch (RegistryValueException e) { codes[3] = e.errCode; }
        assertArrayEquals(new int[] {2, 2, 2, 2}, codes);

        // Three bytes typed as DWORD make getValue fail on length.
        v.setBinary(new byte[3], RegistryKeyValue.REG_DWORD);
        try {
            v.getValue();
            fail();
        } catch (RegistryValueException e) {
            assertEquals(RegistryValueException.REGVAL_WrongDataLength, e.errCode);
        }
    }
}
