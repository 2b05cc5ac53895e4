/*
 * Builds and checks dash-separated codes that end in a seven-character security number, and
 * launches Windows programs through a native library. A security number is one shift digit
 * followed by the three-digit id codes of two parts, digit-shifted and rotated by that shift.
 * createStartCode and createEnableApplicationCode produce such codes. validateStartCode and both
 * getApplicationExpireDate overloads cut a code apart at fixed offsets from its end, rebuild the
 * security number with the stored shift, and accept it only on an exact match. startWin16App and
 * startWin32App pass a fresh start code, stamped with the current date and time, as the argument
 * of the launched program.
 */
package PelvoLin;

import java.util.GregorianCalendar;
import java.util.Random;

public class StarterRun {

/**
 * Shared generator, used only when createStartSecurityNumber receives a shift outside 0 to 9.
 */
private static Random randomGen = new Random();


static {
  // Loads the native library behind callWinApp; it must be found on the library path when the
  // class is first initialised, or initialisation fails with a link error.
  System.loadLibrary("StarterRun");
  }


/**
 * Implemented in the native library; callWin16App and callWin32App treat a false result as a
 * failed start.
 */
public native static boolean callWinApp(String dir, String command, boolean win16);


/**
 * Keeps only the last character of the decimal string, so 123 gives "3".
 */
public static String formatNum1(int i) {
  String s = new Integer(i).toString();
  int l = s.length();
  
  return s.substring(l-1, l);
  }


public static String formatNum2(int i) {
  // Padding with one zero and keeping the last two characters always gives two: 7 becomes "07" and
  // 123 becomes "23".
  String s = new StringBuilder("0").append(new Integer(i).toString()).toString();
  int l = s.length();
  
  return s.substring(l-2, l);
  }


public static String formatNum4(int i) {
  // Same idea with three zeros for four characters: 25 becomes "0025".
  String s = new StringBuilder("000").append(new Integer(i).toString()).toString();
  int l = s.length();
  
  return s.substring(l-4, l);
  }


/**
 * Reduces a string to a three-digit code: the last digit of its length, followed by the last two
 * digits of the position-weighted sum of its char values. For "AB" the sum is 65*1 + 66*2 = 197,
 * giving "2" + "97" = "297"; an empty string gives "000".
 */
public static String calcStringIdCode(String q) {
  int ql = q.length();
  int sum = 0;
  int n;
  int t;
      
  for (n=0; n < ql; n++) {
    t = q.charAt(n);
    sum = sum + t*(n+1);
    }
      
  return new StringBuilder().append(formatNum1(ql)).append(formatNum2(sum)).toString();
  }


/**
 * Adds shift to every digit modulo 10 and leaves other characters alone, then rotates the whole
 * string right by one character, shift times. "123456" with shift 2 becomes "345678" and then
 * "783456".
 */
public static String shiftNumericString(String q, int shift) {
  StringBuffer buf = new StringBuffer(q);
  int ql = buf.length();
  int n;
  char c;
  int i;
  
  for (n=0; n < ql; n++) {
    c = buf.charAt(n);
    
    if (Character.isDigit(c)) {
      i = Character.digit(c, 10);
      i = i + shift;
      
      while (true) {
        if (i > 9)  
          i = i - 10;
        else
          break;
        }
      
      buf.setCharAt(n,Character.forDigit(i, 10));
      }
    }
  
  for (n=1; n <= shift; n++)
    buf = new StringBuffer(new StringBuilder(buf.substring(ql-1, ql)).append(buf.substring(0, ql-1)).toString());
  
  return buf.toString();
  }
                                                


/**
 * Inverse of shiftNumericString: rotates left oldShift times, then subtracts oldShift from each
 * digit modulo 10, so "783456" with shift 2 gives "345678" and then "123456". An empty string
 * yields null, and a shift of 0 returns the text unchanged.
 */
public static String unshiftNumericString(String oldData, int oldShift) {
  char c;
  int i;
  int ql = oldData.length();
  
  if (ql < 1) {
    return null;
    }
  else {
    StringBuffer buf = new StringBuffer(oldData);
    if (oldShift != 0) {
      for (int n=1; n <= oldShift; n++)
        buf = new StringBuffer(new StringBuilder(buf.substring(1)).append(buf.substring(0, 1)).toString());      
      
      for (int n=0; n < ql; n++) {
        c = buf.charAt(n);
        if (Character.isDigit(c)) {
          i = Character.digit(c, 10);
          i = i - oldShift;
          
          while (true) {
            if (i < 0)  
              i = i +10;
            else
              break;
            }
          buf.setCharAt(n,Character.forDigit(i, 10));
          }
        }            
      }
    return buf.toString();
    }
  }


/**
 * Returns seven characters: the shift digit, then the id codes of q1 and q2 shifted by it. Any
 * shift outside 0 to 9 picks a random one; validators pass the stored digit back in to reproduce
 * the same result.
 */
public static String createStartSecurityNumber(String q1, String q2, int shift) {
  String sn;
  
  if ((shift < 0) || (shift > 9))
    shift = randomGen.nextInt(10);
  
  sn = new StringBuilder().append(calcStringIdCode(q1)).append(calcStringIdCode(q2)).toString();
  return new StringBuilder().append(Character.forDigit(shift, 10)).append(shiftNumericString(sn, shift)).toString();        
  }                                                  


/**
 * Each call draws a random shift, so two codes for the same q1 and q2 usually differ in their last
 * seven characters; validators read the shift back from the suffix.
 */
public static String createStartCode(String q1, String q2) {
// Standard Startformat:
// identify_1 + "-" + identify_2 + "-" + security_numbers  
// security_numbers 
//   first digit representing the shift width
//   followed by the shifted id codes of identify_1 and identify_2
  return new StringBuilder().append(q1).append("-").append(q2).append("-").append(createStartSecurityNumber(q1, q2, -1)).toString();
  }

// date: yyyyMMdd


public static String createDateString(GregorianCalendar q) {
  // Calendar months start at 0, hence the +1; the result is always eight characters, which
  // valDateString and the fixed offsets in getApplicationExpireDate rely on.
  return new StringBuilder().append(formatNum4(q.get(GregorianCalendar.YEAR))).append(formatNum2(q.get(GregorianCalendar.MONTH) + 1)).append(formatNum2(q.get(GregorianCalendar.DAY_OF_MONTH))).toString();
  }


public static GregorianCalendar valDateString(String q) {
  int year;
  int month;
  int day;

  // A null, a string shorter than eight characters, or a non-numeric field lands in the catch and
  // yields null.
  try {
    year  = Integer.valueOf(q.substring(0, 4)).intValue();
    month = Integer.valueOf(q.substring(4, 6)).intValue() - 1;
    day   = Integer.valueOf(q.substring(6, 8)).intValue();
    } catch (Exception e) {
      return null;
      }
  
  try {
    // The default lenient calendar rolls out-of-range fields over instead of rejecting them, so
    // day 32 becomes a day in the next month.
    return new GregorianCalendar(year, month, day, 0, 0, 0);
    } catch (Exception e) {
      return null;
      }
  }


public static String createWantApplicationCode(String applicationId, int forMonths) {
  return new StringBuilder().append(applicationId).append("-").append(new Integer(forMonths).toString()).toString();
  }


/**
 * The result reads HHHHHHH-applicationId-date-UUUPPP-SSSSSSS, where HHHHHHH is the last seven
 * characters of configCode and UUU and PPP are the id codes of user name and password. Its length
 * is 32 plus the id length, and configCode needs at least seven characters.
 */
public static String createEnableApplicationCode(String configCode, String applicationId, String userName, String userPassword, GregorianCalendar toDate) {
  String appcode = new StringBuilder().append(applicationId).append("-").append(createDateString(toDate)).append("-").append(calcStringIdCode(userName)).append(calcStringIdCode(userPassword)).toString();                                                                                      
  
  return createStartCode(configCode.substring(configCode.length()-7), appcode);
  }


/**
 * Returns the expiry date, or null on any mismatch. The offsets follow the layout from
 * createEnableApplicationCode: security number from l-7, date from l-23 to l-15, id from 8 to
 * l-24, so codes under 32 characters are refused. The credential ids are recomputed here, so a
 * wrong user name or password fails the comparison.
 */
public static GregorianCalendar getApplicationExpireDate(String hardwareDescriptor, String enableApplicationCode, String applicationId, String userName, String userPassword) {
  char c;
  int shift;
  int hwshift;
  int l = enableApplicationCode.length();
  
  if (l < 32)
    return null;
  
  String enableFingerPrint = enableApplicationCode.substring(l-7);
  
  c = enableFingerPrint.charAt(0);
  
  if (!Character.isDigit(c))
    return null; 
  
  shift = Character.digit(c, 10);
  
  String enableHwKey       = enableApplicationCode.substring(0, 7);

  String enableAppId       = enableApplicationCode.substring(8, l-24);
  String enableDate        = enableApplicationCode.substring(l-23, l-15);                                                                                                         
  String vglFingerPrint    = createStartSecurityNumber(enableHwKey, enableAppId + "-" + enableDate + "-" + calcStringIdCode(userName) + calcStringIdCode(userPassword), shift);    

  String vglEnableKey      = enableHwKey + "-" + enableAppId + "-" + enableDate + "-" + calcStringIdCode(userName) + calcStringIdCode(userPassword) + "-" + vglFingerPrint;
  
  if (!vglEnableKey.equals(enableApplicationCode))
    return null;
  
  if (!applicationId.equals(enableAppId))
    return null;
  
  // A hardware key of seven zeros means the code is not bound to a machine, and this block is
  // skipped.
  if (!"0000000".equals(enableHwKey)) {
    // The descriptor needs at least seven characters: the seventh from last is a shift digit, and
    // the last six are the shifted value compared with the unshifted tail of the hardware key.
    c = hardwareDescriptor.charAt(hardwareDescriptor.length() - 7);  
    if (!Character.isDigit(c))
      return null;   
    hwshift = Character.digit(c, 10);
    
    String s1 = unshiftNumericString(hardwareDescriptor.substring(hardwareDescriptor.length() - 6), hwshift);
    
    c = enableHwKey.charAt(0);
    if (!Character.isDigit(c))
      return null; 
    hwshift = Character.digit(c, 10);
    
    String s2 = unshiftNumericString(enableHwKey.substring(1), hwshift);
    
    if (!s1.equals(s2))
      return null;
    }
  
  return valDateString(enableDate);                              
  }


/**
 * Same check without credentials: the two three-digit ids are taken from the code itself, at l-14
 * and l-11. Only internal consistency, the application id and the hardware binding are verified.
 */
public static GregorianCalendar getApplicationExpireDate(String hardwareDescriptor, String enableApplicationCode, String  applicationId) {
  char c;
  int shift;
  int hwshift;
  int l = enableApplicationCode.length();
  
  if (l < 32)
    return null;
  
  String enableFingerPrint = enableApplicationCode.substring(l-7);
  
  c = enableFingerPrint.charAt(0);
  
  if (!Character.isDigit(c))
    return null; 
  
  shift = Character.digit(c, 10);
  
  String enableHwKey       = enableApplicationCode.substring(0, 7);

  String enableAppId       = enableApplicationCode.substring(8, l-24);
  String enableDate        = enableApplicationCode.substring(l-23, l-15);                                                                                                         
  String userNameId        = enableApplicationCode.substring(l-14, l-11);                                                                                                         
  String userPasswordId    = enableApplicationCode.substring(l-11, l-8);                                                                                                         
  String vglFingerPrint    = createStartSecurityNumber(enableHwKey, enableAppId + "-" + enableDate + "-" + userNameId + userPasswordId, shift);    

  String vglEnableKey      = enableHwKey + "-" + enableAppId + "-" + enableDate + "-" + userNameId + userPasswordId + "-" + vglFingerPrint;
  
  if (!vglEnableKey.equals(enableApplicationCode))
    return null;
  
  if (!applicationId.equals(enableAppId))
    return null;
  
  if (!"0000000".equals(enableHwKey)) {
    c = hardwareDescriptor.charAt(hardwareDescriptor.length() - 7);  
    if (!Character.isDigit(c))
      return null;   
    hwshift = Character.digit(c, 10);
    
    String s1 = unshiftNumericString(hardwareDescriptor.substring(hardwareDescriptor.length() - 6), hwshift);
    
    c = enableHwKey.charAt(0);
    if (!Character.isDigit(c))
      return null; 
    hwshift = Character.digit(c, 10);
    
    String s2 = unshiftNumericString(enableHwKey.substring(1), hwshift);
    
    if (!s1.equals(s2))
      return null;
    }
  
  return valDateString(enableDate);                              
  }


public static String createDateTimeString(GregorianCalendar q) {
  return new StringBuilder().append(formatNum4(q.get(GregorianCalendar.YEAR))).append(formatNum2(q.get(GregorianCalendar.MONTH) + 1)).append(formatNum2(q.get(GregorianCalendar.DAY_OF_MONTH))).append(formatNum2(q.get(GregorianCalendar.HOUR_OF_DAY))).append(formatNum2(q.get(GregorianCalendar.MINUTE))).append(formatNum2(q.get(GregorianCalendar.SECOND))).toString();
  }

        
public static GregorianCalendar valDateTimeString(String q) {
  int year;
  int month;
  int day;
  int hour;
  int min;
  int sec;
  
  try {
    year  = Integer.valueOf(q.substring(0, 4)).intValue();
    month = Integer.valueOf(q.substring(4, 6)).intValue() - 1;
    day   = Integer.valueOf(q.substring(6, 8)).intValue();
    hour  = Integer.valueOf(q.substring(8, 10)).intValue();
    min   = Integer.valueOf(q.substring(10, 12)).intValue();
    sec   = Integer.valueOf(q.substring(12, 14)).intValue();
    } catch (Exception e) {
      return null;
      }
  
  try {
    return new GregorianCalendar(year, month, day, hour, min, sec);
    } catch (Exception e) {
      return null;
      }      
  }

  
/**
 * Accepts codes of the form yyyyMMddHHmmss-id-SSSSSSS. With an empty id the length is 14 + 1 + 1 +
 * 7 = 23, the minimum; the id runs from 15 to sl-8, so for id "AB" (sl = 25) it is substring(15,
 * 17).
 */
public static boolean validateStartCode(String startCode) {
  int sl = startCode.length();
  
  if (sl < 23)
    return false;
  
  if (startCode.charAt(14) != '-')
    return false;

  if (startCode.charAt(sl - 8) != '-')
    return false;
  
  if (!Character.isDigit(startCode.charAt(sl - 7)))
    return false;
  
  GregorianCalendar gc = valDateTimeString(startCode.substring(0, 14));  
  
  if (gc == null)
    return false;
  
  int shift = Character.digit(startCode.charAt(sl-7), 10);
  
  // Recomputes the suffix with the shift found at sl-7; any change to the timestamp, the id or the
  // suffix makes the comparison fail.
  String sn = createStartSecurityNumber(startCode.substring(0, 14), startCode.substring(15, 15+sl-23), shift);
  
  if (sn.compareTo(startCode.substring(sl - 7, sl)) != 0)
    return false;
  else
    return true;
  }


/**
 * Rejects a null or empty working directory before the native call, and turns a false result into
 * CallerException.
 */
public static void callWin16App(String dir, String command) throws CallerException {
  if (dir == null)
    throw new CallerException("Working directory must be spezified.");
  else
    if (dir.length() == 0)
      throw new CallerException("Working directory must be spezified.");
  
  boolean result = callWinApp(dir, command, true);

  useObj(dir);
  useObj(command);

  if (!result)
    throw new CallerException("callWin16App: Error starting external process");  
  }


public static void callWin32App(String dir, String command) throws CallerException {
  if (dir == null)
    throw new CallerException("Working directory must be spezified.");
  else
    if (dir.length() == 0)
      throw new CallerException("Working directory must be spezified.");

  boolean result = callWinApp(dir, command, false);

  useObj(dir);
  useObj(command);

  if (!result)
    throw new CallerException("callWin32App: Error starting external process");  
  }                                                                            


public static void startWin16App(String appDir, String appExeName, String appId) throws CallerException {
  // The start code carries the current local date and time, in the format validateStartCode
  // checks, and follows the executable name after a single space.
  String startParam = createStartCode(createDateTimeString(new GregorianCalendar()), appId);

  callWin16App(appDir, new StringBuilder().append(appExeName).append(" ").append(startParam).toString());
  }


public static void startWin32App(String appDir, String appExeName, String appId) throws CallerException {
  String startParam = createStartCode(createDateTimeString(new GregorianCalendar()), appId);

  callWin32App(appDir, new StringBuilder().append(appExeName).append(" ").append(startParam).toString());
  }


private static void useObj(Object o) {
  Object x = o;
  }

}
