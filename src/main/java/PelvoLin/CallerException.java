/*
 * Checked exception that StarterRun throws when a Windows program cannot be started.
 */
package PelvoLin;

public class CallerException extends Exception {

//--------------------
// Constructor
//--------------------


public CallerException() {
  super();
  }


public CallerException(String errMessage) {
  super(errMessage);
  }

}
