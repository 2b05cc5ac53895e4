/*
 * Checked exception that carries an int code telling which dial-up step failed.
 */
package fenmerel;

public class InternetConnectionException extends Exception {

    /**
     * 1: InternetAutodial failed, 2: InternetAutodialHangup failed.
     */
    int errCode = 0;

    public InternetConnectionException(int errCode)
    {
    	super();
    	this.errCode = errCode;
    }

}
