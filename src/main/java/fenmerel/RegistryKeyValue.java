package fenmerel;

import java.util.Vector;

/**
 * Laenge der Daten-Arrays muss dem erwarteten Datentyp entsprechen!<br>
 */
public class RegistryKeyValue {

    public static final int REG_NONE                    = 0;
    public static final int REG_SZ                      = 1;
    public static final int REG_EXPAND_SZ               = 2;
    public static final int REG_BINARY                  = 3;
    public static final int REG_DWORD                   = 4;
    public static final int REG_DWORD_LITTLE_ENDIAN     = 4;
    public static final int REG_DWORD_BIG_ENDIAN        = 5;
    public static final int REG_MULTI_SZ                = 7;
    public static final int REG_RESOURCE_LIST           = 8;

    public int type             = REG_NONE;
    public byte[] data          = null;

// Gets
    public RegistryKeyValue() {
    }

    public int getInt() throws RegistryValueException {
        if (data.length != 4)
            throw new RegistryValueException(RegistryValueException.REGVAL_WrongDataLength);
        switch (type) {
            case REG_DWORD_LITTLE_ENDIAN:
                return byteArrayToInt(data);
            case REG_DWORD_BIG_ENDIAN:
                return byteArrayToIntBigEndian(data);
            default:
                throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
        }
    }

    public String getString() throws RegistryValueException {
        switch (type) {
            case REG_SZ:
            case REG_EXPAND_SZ:
                return byteArrayToString(data);
            default:
                throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
        }
    }

    public String[] getStringArray() throws RegistryValueException {
        if (type == REG_MULTI_SZ)
            return byteArrayToStringArray(data);
        else
            throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
    }

    public byte[] getBinary() throws RegistryValueException {
        return data;
    }

    public Object getValue() throws RegistryValueException {
        switch (type) {
            case REG_SZ:
            case REG_EXPAND_SZ:
                return  getString();
            case REG_DWORD_LITTLE_ENDIAN:
            case REG_DWORD_BIG_ENDIAN:
                return new Integer(getInt());
            case REG_MULTI_SZ:
                return getStringArray();
            default:
                return getBinary();
        }
    }

// Sets
    public void setInt(int value) throws RegistryValueException {
        switch (type) {
            case REG_DWORD_LITTLE_ENDIAN:
                intToByteArray(data, value);
                break;
            case REG_DWORD_BIG_ENDIAN:
                intToByteArrayBigEndian(data, value);
                break;
            default:
                throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
        }
    }

    public void setInt(int value, int type) throws RegistryValueException {
        switch (type) {
            case REG_DWORD_LITTLE_ENDIAN:
                data = new byte[4];
                this.type = type;
                intToByteArray(data, value);
                break;
            case REG_DWORD_BIG_ENDIAN:
                data = new byte[4];
                this.type = type;
                intToByteArrayBigEndian(data, value);
                break;
            default:
                throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
        }
    }

    public void setString(String value) throws RegistryValueException {
        switch (type) {
            case REG_SZ:
            case REG_EXPAND_SZ:
                int size = calcSpaceForString(value);
                data = new byte[size];
                stringToByteArray(data, value);
                return;
            default:
                throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
        }
    }

    public void setString(String value, int type) throws RegistryValueException {
        switch (type) {
            case REG_SZ:
            case REG_EXPAND_SZ:
                this.type = type;
                int size = calcSpaceForString(value);
                data = new byte[size];
                stringToByteArray(data, value);
                return;
            default:
                throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
        }
    }

    public void setStringArray(String[] value) throws RegistryValueException {
        if (type == REG_MULTI_SZ) {
            int size = calcSpaceForStringArray(value);
            data = new byte[size];
            stringArrayToByteArray(data, value);
        } else
            throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
    }

    public void setStringArray(String[] value, int type) throws RegistryValueException {
        if (type == REG_MULTI_SZ) {
            int size = calcSpaceForStringArray(value);
            this.type = type;
            data = new byte[size];
            stringArrayToByteArray(data, value);
        } else
            throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
    }

    public void setBinary(byte[] value) throws RegistryValueException {
        data = value;
    }

    public void setBinary(byte[] value, int type) throws RegistryValueException {
        this.type = type;
        data = value;
    }

    public void setObject(Object value) throws RegistryValueException {
        switch (type) {
            case REG_SZ:
            case REG_EXPAND_SZ:
                if (value instanceof String) {
                    setString((String)value);
                    return;
                }
                break;
            case REG_DWORD_LITTLE_ENDIAN:
            case REG_DWORD_BIG_ENDIAN:
                if (value instanceof Integer) {
                    int i = ((Integer) value).intValue();
                    setInt(i);
                    return;
                }
                break;
            case REG_MULTI_SZ:
                if (value instanceof String[]) {
                    setStringArray((String[])value);
                    return;
                }
                break;
            default:
                if (value instanceof byte[]) {
                    setBinary((byte[])value);
                    return;
                }
                break;
        }
      throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
    }

    public void setObject(Object value, int type) throws RegistryValueException {
        switch (type) {
            case REG_SZ:
            case REG_EXPAND_SZ:
                if (value instanceof String) {
                    this.type = type;
                    setString((String)value);
                    return;
                }
                break;
            case REG_DWORD_LITTLE_ENDIAN:
            case REG_DWORD_BIG_ENDIAN:
                if (value instanceof Integer) {
                    this.type = type;
                    int i = ((Integer) value).intValue();
                    setInt(i, type);
                    return;
                }
                break;
            case REG_MULTI_SZ:
                if (value instanceof String[]) {
                    this.type = type;
                    setStringArray((String[])value);
                    return;
                }
                break;
            default:
                if (value instanceof byte[]) {
                    this.type = type;
                    setBinary((byte[])value);
                    return;
                }
                break;
        }
      throw new RegistryValueException(RegistryValueException.REGVAL_IncompatibleType);
    }

// Helper
    private static void intToByteArray(byte[] target, int i) {
        target[3] = (byte) ((i >>> 24) & 0xff);
        target[2] = (byte) ((i >>> 16) & 0xff);
        target[1] = (byte) ((i >>>  8) & 0xff);
        target[0] = (byte) ((i)        & 0xff);
    }

    private static int byteArrayToInt(byte[] source) {
        int c1 = source[3] & 0xff;
        int c2 = source[2] & 0xff;
        int c3 = source[1] & 0xff;
        int c4 = source[0] & 0xff;
        return (c1 << 24) + (c2 << 16) + (c3 << 8) + c4;
    }


    private static void intToByteArrayBigEndian(byte[] target, int i) {
        target[3] = (byte)    ((i)        & 0xff);
        target[2] = (byte)    ((i >>>  8) & 0xff);
        target[1] = (byte)    ((i >>> 16) & 0xff);
        target[0] = (byte)    ((i >>> 24) & 0xff);
    }

    private static int byteArrayToIntBigEndian(byte[] source) {
        int c4 = source[3] & 0xff;
        int c3 = source[2] & 0xff;
        int c2 = source[1] & 0xff;
        int c1 = source[0] & 0xff;
        return (c1 << 24) + (c2 << 16) + (c3 << 8) + c4;
    }

    private static String byteArrayToString(byte[] source) {
        int maxLen = source.length/2;
        StringBuffer sb = new StringBuffer();
        int c1, c2;
        char c;
        int l = 0;
        int offset = 0;
        for (int size = 0; size < maxLen; size++) {
            c1 = source[offset++] & 0xff;
            c2 = source[offset++] & 0xff;
            c = (char) ((c2 <<  8)    + (c1));
            if (c == '\u0000') // nullterminated String
                break;
            else
                sb.append(c);
        }
        return new String(sb);
    }

    private static String[] byteArrayToStringArray(byte[] source) {
        Vector v = new Vector();
        int maxLen = source.length/2;
        int offset = 0;
        int c1,c2;
        char c;
        StringBuffer sb = new StringBuffer();
        for (int size = 0; size < maxLen; size++) {
            c1 = source[offset++] & 0xff;
            c2 = source[offset++] & 0xff;
            c = (char) ((c2 <<  8)    + (c1));
            if (c == '\u0000') { // nullterminated String
                if (sb.length() > 0) {
                    v.addElement(new String(sb));
                    sb = new StringBuffer();
                } else {
                    break;
                }
            } else {
                sb.append(c);
            }
        }
        if (sb.length() > 0)
            v.addElement(new String(sb));
        // Vektor aufloesen
        int count = v.size();
        String[] result = new String[count];
        for (int n = 0; n < count; n++)
            result[n] = (String)v.elementAt(n);
        return result;
    }

    private static int calcSpaceForString(String s) {
        return 2 + s.length() * 2;
    }

    private static void stringToByteArray(byte[] target, String s) {
       int count = s.length();
       char c;
       int p = 0;
       for (int n=0; n < count; n++) {
           c = s.charAt(n);
           target[p++] = (byte) ( c       & 0xff);
           target[p++] = (byte) ((c >>> 8) & 0xff);
       }
       // terminating char mitschreiben
       target[p++] = 0;
       target[p]   = 0;
    }

    private static int calcSpaceForStringArray(String[] ss) {
        int space = 0;
        for (int n=0; n < ss.length; n++)
            space += calcSpaceForString(ss[n]);
        // am Ende noch eine Null
        space += 2;
        return space;
    }

    private static void stringArrayToByteArray(byte[] target, String[] ss) {
        int strcount = ss.length;
        String s;
        int count;
        char c;
        int p = 0;
        for (int i = 0; i < strcount; i++) {
            s = ss[i];
            count = s.length();
            for (int n=0; n < count; n++) {
                c = s.charAt(n);
                target[p++] = (byte) ( c       & 0xff);
                target[p++] = (byte) ((c >>> 8) & 0xff);
            }
            // nullterminate each string
            target[p++] = 0;
            target[p++] = 0;
        }
        // nicht vergessen, das Ende der Strings zu markieren
        target[p++] = 0;
        target[p  ] = 0;
    }
}
