/*
 * Prints four fields of a W32HardwareInfo instance, including its hardware descriptor, to standard
 * output, one labelled line each.
 */
package PelvoLin;

public class Test_StarterRun {

public static void main(String[] args) {  
  W32HardwareInfo hi = new W32HardwareInfo();
  
  System.out.println("HD Serial Number    : " + hi.hdSerialNumber);
  System.out.println("Computer Name       : " + hi.computerName);
  System.out.println("Windows Product ID  : " + hi.win32ProductId);
  System.out.println("Hardware Descriptor : " + hi.getHardwareDescriptor());
  }

}
