/*
 * Builds and checks hardware-bound start codes for a three-letter program name. The constructor
 * reads the Windows product id, disk serial number and computer name once through native methods
 * and keeps them in public fields. The descriptor methods hash each value with
 * StarterRun.calcStringIdCode, join the codes with dashes and hand them to StarterRun together
 * with the static program name. The instance checks rebuild a code from this machine's fields,
 * while the static logical checks only test a given string's layout and its embedded security
 * number.
 */
package PelvoLin;

public class W32HardwareInfo {

	/**needed to read hardware information*/
	static{
		// Runs at class initialisation, so the native methods are bound before the constructor
		// calls them; a missing library makes initialisation fail with UnsatisfiedLinkError.
		System.loadLibrary("StarterRun");
	}
	/**that method requests win32ProductId*/
	private native String getWindowsProductId();
	/**that method requests computerName*/
	private native String getComputerName();
	/**that method requests hdSerialNumber*/
	private native String getHdSerialNo();
	
	/**the product id of Windows*/
	public String win32ProductId;
	/**the serial number of the hard disk*/
	public String hdSerialNumber;
	/**the computer name*/
	public String computerName;
	
	/**
	 * Shared by every instance and by the static checks, which compare a code's first three
	 * characters with it.
	 */
	private static String programName = "WOW";


	
	public W32HardwareInfo(){
		this.win32ProductId = getWindowsProductId();
		this.hdSerialNumber = getHdSerialNo();
		this.computerName = getComputerName();
	}
	
	public static void setProgramName(String program_name){
		// Any other length is silently ignored, keeping the three-character prefix the layout
		// needs; null throws NullPointerException.
		if (program_name.length()==3){
			programName = program_name;
		}
	}
	
	public static String getProgramName(){
		return programName;
	}
	
	public String getHardwareDescriptor(){
		String hwId=StarterRun.calcStringIdCode(this.win32ProductId) + "-" +
					StarterRun.calcStringIdCode(this.hdSerialNumber) + "-" +
					StarterRun.calcStringIdCode(this.computerName);
		return StarterRun.createStartCode(programName, hwId);
	}
	
	public String getHardwareDescriptor(String forKdNr, String forName){
		// The name code and customer-number code follow the third dash with no separator, so in a
		// full descriptor they sit at positions 16 to 18 and 19 to 21.
		String hwId=StarterRun.calcStringIdCode(this.win32ProductId) + "-" +
		StarterRun.calcStringIdCode(this.hdSerialNumber) + "-" +
		StarterRun.calcStringIdCode(this.computerName) + "-" +
		StarterRun.calcStringIdCode(forName) + 
		StarterRun.calcStringIdCode(forKdNr);
		return StarterRun.createStartCode(programName, hwId);
	}
	
	private String getHardwareDescriptor(String forKdNr, String forName, int shiftFaktor){

		String hwId=StarterRun.calcStringIdCode(this.win32ProductId) + "-" +
		StarterRun.calcStringIdCode(this.hdSerialNumber) + "-" +
		StarterRun.calcStringIdCode(this.computerName) + "-" +
		StarterRun.calcStringIdCode(forName) + 
		StarterRun.calcStringIdCode(forKdNr);
		String s = StarterRun.createStartSecurityNumber(programName, hwId, shiftFaktor);
		
		return programName + "-" + hwId + "-" + s;
	}
	
	public boolean checkDescriptor(String vgl){
		// The layout is prefix 3 + dash 1 + hardware id 11 + dash 1 + security number 7 = 23
		// characters.
		if (vgl.length()!=23){
			return false;
		}
		// Position 16 is the first character of the security number, which carries the shift it
		// was made with.
		char c = vgl.charAt(16);
		if (! Character.isDigit(c)){
			return false;
		}
		int shift = Character.digit(c,10);
		
		String hwId=StarterRun.calcStringIdCode(this.win32ProductId) + "-" +
		StarterRun.calcStringIdCode(this.hdSerialNumber) + "-" +
		StarterRun.calcStringIdCode(this.computerName);
		
		// Only the shift comes from vgl, so a code made on another machine or for another program
		// name fails the equals test.
		String s = StarterRun.createStartSecurityNumber(programName, hwId, shift);
		hwId = programName + "-" + hwId + "-" + s;
		if (hwId.equals(vgl)){
			return true;
		}
		return false;
	}
	
	public boolean checkDescriptor(String vgl, String forKdNr, String forName){
		// The extra dash and six digits of the hardware id move the security number to positions
		// 23 to 29.
		if (vgl.length()!=30){
			return false;
		}
		char c = vgl.charAt(23);
		if (! Character.isDigit(c)){
			return false;
		}
		int shift = Character.digit(c,10);
		
		String hwId=StarterRun.calcStringIdCode(this.win32ProductId) + "-" +
		StarterRun.calcStringIdCode(this.hdSerialNumber) + "-" +
		StarterRun.calcStringIdCode(this.computerName) + "-" +
		StarterRun.calcStringIdCode(forName) + 
		StarterRun.calcStringIdCode(forKdNr);
		
		String s = StarterRun.createStartSecurityNumber(programName, hwId, shift);
		hwId = programName + "-" + hwId + "-" + s;
		if (hwId.equals(vgl)){
			return true;
		}
		return false;
	}
	
	public static boolean checkDescriptorLogical(String vgl){
		String sCode;
		int dl = vgl.length();
		int n;
		
		if (dl!=23 && dl!=30){
			return false;
		}
		if (vgl.charAt(0)!=programName.charAt(0)){
			return false;
		}
		if (vgl.charAt(1)!=programName.charAt(1)){
			return false;
		}
		if (vgl.charAt(2)!=programName.charAt(2)){
			return false;
		}
		if (vgl.charAt(3)!='-'){
			return false;
		}
		
		for (n=4; n<=6; n++){
			if(!Character.isDigit(vgl.charAt(n))){
				return false;
			}
		}
		if (vgl.charAt(7)!='-'){
			return false;
		}
		
		for (n=8; n<=10; n++){
			if(!Character.isDigit(vgl.charAt(n))){
				return false;
			}
		}
		
		if (vgl.charAt(11)!='-'){
			return false;
		}
		
		for (n=12; n<=14; n++){
			if(!Character.isDigit(vgl.charAt(n))){
				return false;
			}
		}
		
		if (vgl.charAt(15)!='-'){
			return false;
		}
		
		int shift;
		String hwId;
		if (dl==30){
			for (n=16; n<=21; n++){
				if(!Character.isDigit(vgl.charAt(n))){
					return false;
				}
			}
			
			if (vgl.charAt(22)!='-'){
				return false;
			}
			
			char c = vgl.charAt(23);
			if (! Character.isDigit(c)){
				return false;
			}
			shift = Character.digit(c,10);

			sCode=vgl.substring(23,30);
			hwId=vgl.substring(4,22);
		}
		else{

			char c = vgl.charAt(16);
			if (! Character.isDigit(c)){
				return false;
			}
			shift = Character.digit(c,10);

			sCode=vgl.substring(16,23);
			hwId=vgl.substring(4,15);
		}
				
		// Recomputed from the embedded hardware id, so changing any digit of the id or the number
		// makes the comparison fail.
		String newSCode = StarterRun.createStartSecurityNumber(programName, hwId, shift);

		if (! sCode.equals(newSCode)) {
			return false;
		}
		return true;
		
	}
	
	
	public static boolean checkDescriptorLogical(String vgl, String forKdNr, String forName){
		String sTmp;
		
		if (checkDescriptorLogical(vgl)==false){
			return false;
		}
		// Only the 30-character form contains name and customer-number codes.
		if (vgl.length()!=30){
			return false;
		}
		
		// A null customer number or name skips that comparison; with both null, only the layout
		// and security number are checked.
		if (forKdNr!=null){
			sTmp = StarterRun.calcStringIdCode(forKdNr);
			if (! sTmp.equals(vgl.substring(19,22))){
				return false;
			}
		}

		if (forName!=null){
			sTmp = StarterRun.calcStringIdCode(forName);
			if (! sTmp.equals(vgl.substring(16,19))){
				return false;
			}
		}
		return true;
	}
	

}
