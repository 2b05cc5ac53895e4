package fenmerel;

/**
 * Registry-Wert zusammen mit seinem Namen.
 */
public class RegistryKeyValueInfo extends RegistryKeyValue {

    /**
     * Name of the value; it stays null until assigned.
     */
    public String name = null;

    public RegistryKeyValueInfo() {
    }

}
