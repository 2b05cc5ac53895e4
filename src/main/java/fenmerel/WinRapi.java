package fenmerel;

public class WinRapi {

    /**
     * Millisekunden zwischen 1601-01-01 und 1970-01-01 (UTC).
     */
    private static final long FILETIME_EPOCH_DIFF_MS = 11644473600000L;

    /**
     * Wandelt eine Windows-FILETIME (100-ns-Schritte seit 1601-01-01 UTC)
     * in Java-Millisekunden seit 1970-01-01 UTC.
     */
    public static long convertTimeWinToJava( long fileTime )
    {
        return fileTime / 10000 - FILETIME_EPOCH_DIFF_MS;
    }

}
