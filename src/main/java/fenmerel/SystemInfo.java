/*
 * Plain data holder of eleven public int fields with no logic; every field starts at zero and
 * changes only when some caller assigns it.
 */
package fenmerel;

/**
 * Daten-Java-Representierung der Systeminformationen.
 */
public class SystemInfo {

    public int oemId                    = 0;
    public int processorArchitecture    = 0;
    public int pageSize                 = 0;
    /**
     * Both address fields are Java ints, so any value above 0x7FFFFFFF reads back as negative.
     */
    public int minimumApplicationAdress = 0;
    public int maximumApplicationAdress = 0;
    public int activeProcessorMask      = 0;
    public int numberOfProcessors       = 0;
    public int processorType            = 0;
    public int allocationGranularity    = 0;
    public int processorLevel           = 0;
    public int processorRevision        = 0;

    public SystemInfo()
    {
    }

}
