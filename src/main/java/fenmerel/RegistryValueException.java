/*
 * Checked exception carrying an integer code, such as one of the REGVAL_ constants, that says why
 * a registry value conversion failed.
 */
package fenmerel;

public class RegistryValueException extends Exception {

    public static final int REGVAL_WrongDataLength  = 1;
    public static final int REGVAL_IncompatibleType = 2;
    public static final int REGVAL_NotImplemented   = 99;

    int errCode = 0;

    public RegistryValueException(int errCode)
    {
    	super();
    	this.errCode = errCode;
    }

}
