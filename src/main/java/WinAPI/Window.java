package WinAPI;

/**
 * this class is to check for the opening of windows and to set focus on windows
 * Opening of a window can be checked either with a specified Windows-class-name and
 * a window title or just a windows title. If class name is not set the empty string 
 * should be used as class name
 *
 */
public class Window {
	
	/**
	 * that method loads the native library
	 */
	static{
		System.loadLibrary("WinAPIJNI");
	}
	
	/**
	 * These flags are static and shared by every call. Two waits of the same kind running at once
	 * overwrite each other's state.
	 */
	static boolean bTerminateWaitForAppearance;
	static boolean bWindowAppeared;
	static boolean bReturn;
	
	static boolean bTerminateWaitForStatusChange;
	static boolean bWindowStatusChanged;
	
	private native static boolean isWindowOpenByTitle(String sWindowTitle);
	/**
	 * checks for the opening of a window with a matching window class name and title
	 * @param sClass the window class
	 * @param sWindowTitle the window title
	 * @return true if a window with a matching class and title is found open
	 */
	private native static boolean isWindowOpenByClassAndTitle(String sClass, String sWindowTitle);
	/**
	 * changes to (brings to front) a specified window 
	 * @param sWindowTitle the window title of the window to change to
	 * @return true if change to the specified window could be made
	 */
	private native static boolean changeWindowByTitle(String sWindowTitle);
	/**
	 * changes to (brings to front) a specified window by window class and title
	 * @param sWindowTitle the window title of the window to change to
	 * @param sClass the window class
	 * @return true if change to the specified window could be made
	 */
	private native static boolean changeWindowByClassAndTitle(String sClass, String sWindowTitle);
	
	/**
	 * checks for the opening of a window with a matching window title
	 * @param sWindowTitle the window title
	 * @return true if a window with a matching title is found open
	 */
	public static boolean isWindowOpen(String sWindowTitle){
		boolean ret = isWindowOpenByTitle(sWindowTitle);
		useObj(sWindowTitle);
		return ret;
	}
	
	/**
	 * checks for the opening of a window with a matching window class name and title
	 * @param sClass the window class
	 * @param sWindowTitle the window title
	 * @return true if a window with a matching class and title is found open
	 */
	public static boolean isWindowOpen(String sClass, String sWindowTitle){
		boolean ret = isWindowOpenByClassAndTitle(sClass, sWindowTitle);
		useObj(sClass);
		useObj(sWindowTitle);
		return ret;
	}
	
	/**
	 * changes to (brings to front) a specified window 
	 * @param sWindowTitle the window title of the window to change to
	 * @return true if change to the specified window could be made
	 */
	public static boolean changeWindow(String sWindowTitle){
		boolean ret = changeWindowByTitle(sWindowTitle);
		useObj(sWindowTitle);
		return ret;
	}

	/**
	 * changes to (brings to front) a specified window 
	 * @param sWindowTitle the window title of the window to change to
	 * @param sClass the window class
	 * @return true if change to the specified window could be made
	 */
	public static boolean changeWindow(String sClass, String sWindowTitle){
		boolean ret = changeWindowByClassAndTitle(sClass, sWindowTitle);
		useObj(sClass);
		useObj(sWindowTitle);
		return ret;
	}
	
	/**
	 * that method waits for some window to appear and then brings
	 * that window to front. That allows Windows to create the window
	 * and reduces the danger to jump back to the wrong window.
	 * @param sClass String with window class name of the window it will wait for.
	 * @param sWindowTitle String with window title of the window it will wait for.
	 * @param lWaitMSecMax defines how long it should look for the window to show.
	 * @param lCheckAgainMSec defines the interval between 2 window checks.
	 * @param lDelayDisplayTime defines the time the program waits until it changes to the a window so Windows has enough time to set up the window
	 * @return the result stored by the previous check, as the check runs in a background thread.
	 */
	public static boolean changeToWindowIfAppears(final String sClass, final String sWindowTitle, final long lWaitMSecMax, final long lCheckAgainMSec, final long lDelayDisplayTime)
	{
		boolean ret = changeToWindowIfWindowAppears (sClass, sWindowTitle, sClass, sWindowTitle, lWaitMSecMax, lCheckAgainMSec, lDelayDisplayTime);
		useObj(sClass);
		useObj(sWindowTitle);
		return ret;
	}

	/**
	 * that method waits for some window to appear and then brings another
	 * that other window to front. That allows Windows can create the window
	 * and reduces the danger to jump back to the wrong window.
	 * @param sClassChangeTo String with window class name of the window it will go to.
	 * @param sWindowTitleChangeTo String with window title of the window it will go to.
	 * @param sClass String with window class name of the window it will wait for.
	 * @param sWindowTitle String with window title of the window it will wait for.
	 * @param lWaitMSecMax defines how long it should look for the window to show.
	 * @param lCheckAgainMSec defines the interval between 2 window checks.
	 * @param lDelayDisplayTime defines the time the program waits until it changes to the a window so Windows has enough time to set up the window
	 * @return the result stored by the previous check, as the check runs in a background thread.
	 */
	public static boolean changeToWindowIfWindowAppears(final String sClassChangeTo, final String sWindowTitleChangeTo, final String sClass, final String sWindowTitle, final long lWaitMSecMax, final long lCheckAgainMSec, final long lDelayDisplayTime)
	{
		Runnable r = new Runnable() {
			
			long lStartTime;
	
			@Override
			public void run() {
				try {
					// Fixed 2 s pause before the first check. The timeout is counted only from
					// after it. With lWaitMSecMax 5000 and lCheckAgainMSec 500, giving up takes
					// about 2000 + 5000 + up to 500 ms.
					Thread.sleep(2000);
					lStartTime = System.currentTimeMillis();
					bTerminateWaitForAppearance = false;
					bWindowAppeared = false;
					// Ends on the first check that finds the window, or on the first check at or
					// past the deadline. A check throwing an exception only prints it, and the
					// loop keeps polling.
					while (bTerminateWaitForAppearance==false){
						try {
							Thread.sleep(lCheckAgainMSec);

							// The empty string, not null, selects the title-only search. Null goes
							// to the class-and-title search.
							if ("".equals(sClass)){
								bWindowAppeared = isWindowOpen(sWindowTitle);
							}
							else{
								bWindowAppeared = isWindowOpen(sClass,sWindowTitle);
							}
							if (System.currentTimeMillis()>=(lStartTime+lWaitMSecMax))
							{
								System.out.println("Timout reached changeToWindowIfWindowAppears");					
							}
							if (bWindowAppeared || System.currentTimeMillis()>=(lStartTime+lWaitMSecMax)){
								bTerminateWaitForAppearance = true;
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						} 
					}
					if (bWindowAppeared==true){
						try {
							Thread.sleep(lDelayDisplayTime);
						} catch (Exception e) {
						}
						if ("".equals(sClassChangeTo)){
							bReturn = changeWindowByTitle(sWindowTitleChangeTo);
						}
						else
						{
							bReturn = changeWindowByClassAndTitle(sClassChangeTo, sWindowTitleChangeTo);
						}
						useObj(sClassChangeTo);
						useObj(sWindowTitleChangeTo);
					}else{
						bReturn = false;
					}
				} catch (Exception e) {}
			}
		};
		
		Thread t = new Thread(r);
		t.start();
	
		return bReturn;
	}
	
	/**
	 * that method waits until the open status of some window changes.
	 * @param bStatus the status to wait for.
	 * @param sClass String with window class name of the window it will wait for.
	 * @param sWindowTitle String with window title of the window it will wait for.
	 * @param lWaitMSecMax defines how long it should look for the window to show.
	 * @param lCheckAgainMSec defines the interval between 2 window checks.
	 * @return true if it finds the window in the specified timeout.
	 */

	public static boolean waitForWindowStatusChangeTo(final boolean bStatus, final String sClass, final String sWindowTitle, final long lWaitMSecMax, final long lCheckAgainMSec){
		Runnable r = new Runnable() {
			
				long lStartTime;
			
				@Override
				public void run() {
					try {
						Thread.sleep(2000);
						lStartTime = System.currentTimeMillis();
						bTerminateWaitForStatusChange = false;
						bWindowStatusChanged = false;
						while (bTerminateWaitForStatusChange==false){
							try {
								Thread.sleep(lCheckAgainMSec);

								if ("".equals(sClass)){
									bWindowStatusChanged = isWindowOpen(sWindowTitle) == bStatus;
								}
								else{
									bWindowStatusChanged = isWindowOpen(sClass,sWindowTitle) == bStatus;
								}
								
								if (System.currentTimeMillis()>=(lStartTime+lWaitMSecMax))
								{
									System.out.println("Timout reached waitForWindowStatusChangeTo");					
								}
								if (bWindowStatusChanged || System.currentTimeMillis()>=(lStartTime+lWaitMSecMax)){
									bTerminateWaitForStatusChange = true;
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							} 
						}
					} catch (Exception e) {}
				}
			};

		Thread t = new Thread(r);
		t.start();
		try {
			t.join();
		} catch (Exception e) {
		}

		return bWindowStatusChanged;
	}

	private static void useObj(Object o){
		Object x = o;
	}
}
