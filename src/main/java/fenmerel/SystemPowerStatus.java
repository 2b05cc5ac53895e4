/*
 * Plain data holder of nine public int power and battery fields with no logic; each stays zero
 * until assigned, so zero cannot be told apart from unset.
 */
package fenmerel;

/**
 * Daten-Java-Representierung der Powerinformationen.
 */
public class SystemPowerStatus {

  public int  acLineStatus              = 0;
  public int  batteryFlag               = 0;
  public int  batteryLifePercent        = 0;
  public int  batteryLifeTime           = 0;
  public int  batteryFullLifeTime       = 0;
  public int  backupBatteryFlag         = 0;
  public int  backupBatteryLifePercent  = 0;
  public int  backupBatteryLifeTime     = 0;
  public int  backupBatteryFullLifeTime = 0;

  public SystemPowerStatus() {
  }
}
