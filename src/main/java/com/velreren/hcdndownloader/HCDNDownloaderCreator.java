/*
 * Wraps a native download library behind Java methods. Each method first reads the library's
 * interface version and calls the matching native method only if that version is high enough;
 * otherwise it returns a default (null, false, -1 or an empty string). The version is fetched
 * again on every call through GetInterfaceVersion, and CompareVersion does the numeric comparison.
 * An instance creates and destroys HCDNDownloaderTask objects and holds a context and an
 * InfoCollector. SetContext must run before a successful init or StartCube for the collector to
 * start, and an instance starts it at most once.
 */
package com.velreren.hcdndownloader;

import android.content.Context;

import com.iqiyi.NetDoctor.InfoCollector;

public class HCDNDownloaderCreator {

	/**
	 * Set to true once the collector starts. No method here clears it, so later successful init or
	 * StartCube calls never start the collector again, even after StopCube or
	 * DestroyHCDNDownloaderCreator.
	 */
	private boolean bInfoCollectionStart = false;
	private InfoCollector infocollector = new InfoCollector();
	/**
	 * Stays null until SetContext is called. While it is null, successful init and StartCube calls
	 * leave the collector unstarted and the flag false, so a later call can still start it.
	 */
	private Context mcontext = null;
	
	public HCDNDownloaderCreator()
	{
	}
	/**
	 * Returns null if the interface version is below 2.3; otherwise it returns whatever the native
	 * call creates.
	 */
	public HCDNDownloaderTask CreateTask(String albumid,String tvid,String vid,String save_path,String user_deviceid,
			String passport_id,String passport_cookie,String qypid,boolean vip)
	{
		HCDNDownloaderTask cubetask = null;
		
		String strInterFaceVersion = GetInterfaceVersion();	
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
		{		
			cubetask = CreateTaskNative(albumid, tvid, vid, save_path, user_deviceid, passport_id, passport_cookie, qypid, vip);
		}
		
		return cubetask;
	}
	/**
	 * Uses the same 2.3 gate as CreateTask, and the file size is passed on as a String.
	 */
	public HCDNDownloaderTask CreateTaskByUrl(String url,String file_size,String save_path,String user_deviceid,String qypid,String fid)
	{
		HCDNDownloaderTask cubetask = null;
		
		String strInterFaceVersion = GetInterfaceVersion();	
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			cubetask = CreateTaskByUrlNative(url,file_size, save_path, user_deviceid, qypid,fid);
		
		return cubetask;
	}
	
	/**
	 * Needs interface version 2.4, higher than the other create methods, so on a 2.3 library this
	 * returns null while CreateTaskByUrl still works.
	 */
	public HCDNDownloaderTask CreateNormalTask(String url,String file_size,String save_path,String user_deviceid,String qypid,String fid,boolean bForceCurl)
	{
		HCDNDownloaderTask cubetask = null;
		
		String strInterFaceVersion = GetInterfaceVersion();	
		
		if (CompareVersion(strInterFaceVersion,"2.4") >= 0)
			cubetask = CreateNormalTaskNative(url,file_size, save_path, user_deviceid, qypid,fid,bForceCurl);
		
		return cubetask;
	}

	/**
	 * Passes the extra ints and flags straight to the native call without checking them, and
	 * returns null when the version is below 2.3.
	 */
	public HCDNDownloaderTask CreateTaskWithAD(String albumid,String tvid,String vid,String save_path,String user_deviceid,
			String passport_id,String passport_cookie,String qypid,boolean vip,int page_type,int playback_scene,
			int user_type,boolean is_offline_video,boolean is_downloading, int definition , int net_status, int user_vip_type)
	{
		HCDNDownloaderTask cubetask = null;
		
		String strInterFaceVersion = GetInterfaceVersion();	

		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
		{	
			cubetask = CreateTaskWithADNative(albumid, tvid, vid, save_path, user_deviceid, passport_id,
					passport_cookie, qypid, vip, page_type, playback_scene, user_type, is_offline_video, is_downloading, definition ,net_status,user_vip_type);
		}
		
		return cubetask;
	}
	/**
	 * Returns false both when the version is below 2.3 and when the native destroy reports
	 * failure, so callers cannot tell the two cases apart.
	 */
	public boolean DestroryTask(HCDNDownloaderTask task)
	{
		boolean bRetValut = false;
		
		String strInterFaceVersion = GetInterfaceVersion();		
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRetValut = DestroryTaskNative(task);
		
		return bRetValut;
	}
	/**
	 * Starts the info collector only after the native init succeeds. A version below 2.3 leaves
	 * the result false, so the collector is skipped too.
	 */
	public boolean InitHCDNDownloaderCreator(int pf1,int pf2,int p1,String libhcdnpath,String libkeypath,String libcurlpath)
	{
		boolean bRetValue = false;
		
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRetValue = InitHCDNDownloaderCreatorNative(pf1,pf2,p1,libhcdnpath,libkeypath,libcurlpath);
		
		if (bRetValue)
		{
		    if (!bInfoCollectionStart)
		    {
		    	// Guards against a null field, although the field is assigned at construction.
		    	if (infocollector == null)
		    		infocollector = new InfoCollector();
		    	
		    	if (infocollector != null && mcontext != null)
		    	{
			    	infocollector.Start(mcontext);
			    	
			    	bInfoCollectionStart = true;
		    	}
		    }
		}
		
		return bRetValue;
	}
	/**
	 * Follows the same flow as InitHCDNDownloaderCreator, with partner, licence and domain also
	 * passed to the native init.
	 */
	public boolean InitCubeCreator(int pf1,int pf2,int p1,String partner,String licence,String domain,String libhcdnpath,String libkeypath,String libcurlpath)
	{
		boolean bRetValue = false;
		
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRetValue = InitCubeCreatorNative(pf1,pf2,p1,partner,licence,domain,libhcdnpath,libkeypath,libcurlpath);
		
		if (bRetValue)
		{
		    if (!bInfoCollectionStart)
		    {
		    	if (infocollector == null)
		    		infocollector = new InfoCollector();
		    	
		    	if (infocollector != null && mcontext != null)
		    	{
			    	infocollector.Start(mcontext);
			    	
			    	bInfoCollectionStart = true;
		    	}
		    }
		}
		
		return bRetValue;
	}
	public boolean DestroyHCDNDownloaderCreator()
	{
		boolean bRet = false;
		
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRet = DestroyHCDNDownloaderCreatorNative();
		
		return bRet;
	}
	/**
	 * Gated at 2.2 rather than 2.3. Like the init methods, it starts the info collector on its
	 * first success once a context is set.
	 */
	public boolean StartCube()
	{
		boolean bRetValue = false;
		
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.2") >= 0)
			bRetValue = StartCubeNative();
		
		if (bRetValue)
		{
		    if (!bInfoCollectionStart)
		    {
		    	if (infocollector == null)
		    		infocollector = new InfoCollector();
		    	
		    	if (infocollector != null && mcontext != null)
		    	{
			    	infocollector.Start(mcontext);
			    	
			    	bInfoCollectionStart = true;
		    	}
		    }
		}
		
		return bRetValue;
	}
	/**
	 * Does not stop the info collector or clear bInfoCollectionStart.
	 */
	public boolean StopCube()
	{
		boolean bRetValue = false;
		
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.2") >= 0)
			bRetValue = StopCubeNative();

		return bRetValue;
	}
	/**
	 * Returns an empty string, not null, when the version is below 2.3.
	 */
	public String GetParam(String ParamName)
	{
		String strRet = "";
		
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			strRet = GetParamNative(ParamName);
		
		return strRet;
	}
	/**
	 * Returns -1 when the version gate fails, unlike the task's SetParam, which returns 0.
	 */
	public int SetParam(String ParamName,String ParamValue)
	{
		int iRetValue = -1;
		
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			iRetValue = SetParamNative(ParamName,ParamValue);
		
		return iRetValue;
	}
	
	/**
	 * Static, so it needs no instance; it silently does nothing below version 2.3.
	 */
	public static void SetCubeParam(String ParamName,String ParamValue)
	{
		String strInterFaceVersion = GetInterfaceVersion();
		
		if (CompareVersion(strInterFaceVersion,"2.3") >= 0)
			SetCubeParamNative(ParamName,ParamValue);
	}
	public native static String GetVersion();
	/**
	 * Interface version used by every call in this package to decide whether the native method is available;
	 * libraries up to 10.1.1.41 report "2.0".
	 */
	public static String GetInterfaceVersion()
	{
		String InterfaceVersion = "2.0";
		// Calls into native code. Every gated wrapper calls this method, so a single wrapper call
		// makes one or two native version queries.
		String strLibVersion = GetVersion();
		
		if (HCDNDownloaderCreator.CompareVersion(strLibVersion, "10.1.1.41") > 0)
			InterfaceVersion = GetInterfaceVersionNative();
		
		return InterfaceVersion;
	}
	
	/**
	 * Returns the difference of the first unequal component, comparing only as many components as the shorter version has.
	 */
	public static int CompareVersion(String Version1,String Version2)
	{
		int iRetValue = 0;
		
		// split takes a regex, so the dot is escaped. Each piece must parse as an int, or
		// Integer.parseInt throws NumberFormatException to the caller.
		String[] versionArray1 = Version1.split("\\.");
		String[] versionArray2 = Version2.split("\\.");
		
		int minLength = Math.min(versionArray1.length, versionArray2.length);
		for (int idx = 0; idx < minLength; idx++)
		{
			// Example: comparing 2.3 with 2.2, the first parts give 0 and the second parts give 1,
			// so the result is 1 and a 2.2 gate passes; 2.0 against 2.3 gives -3 and fails.
			iRetValue = Integer.parseInt(versionArray1[idx]) - Integer.parseInt(versionArray2[idx]);
			if (iRetValue != 0)
				break;
		}
		
		return iRetValue;
	}
    /**
     * Only stores the reference. The collector is started later by a successful init or StartCube,
     * not here.
     */
    public void SetContext(Context context)
    {
    	mcontext = context;
    }	    
	
private native HCDNDownloaderTask CreateTaskNative(String albumid,String tvid,String vid,String save_path,String user_deviceid,
		String passport_id,String passport_cookie,String qypid,boolean vip);
private native HCDNDownloaderTask CreateTaskWithADNative(String albumid,String tvid,String vid,String save_path,String user_deviceid,
		String passport_id,String passport_cookie,String qypid,boolean vip,int page_type,int playback_scene,
		int user_type,boolean is_offline_video,boolean is_downloading, int definition , int net_status, int user_vip_type);
private native boolean DestroryTaskNative(HCDNDownloaderTask task);
private native boolean InitHCDNDownloaderCreatorNative(int pf1,int pf2,int p1,String libhcdnpath,String libkeypath,String libcurlpath);
private native boolean InitCubeCreatorNative(int pf1,int pf2,int p1,String partner,String licence,String domain,String libhcdnpath,String libkeypath,String libcurlpath);
private native boolean StartCubeNative();
private native boolean StopCubeNative();
private native boolean DestroyHCDNDownloaderCreatorNative();
private static native String GetInterfaceVersionNative();
private native HCDNDownloaderTask CreateTaskByUrlNative(String url,String file_size,String save_path,String user_deviceid,String qypid,String fid);
private native HCDNDownloaderTask CreateNormalTaskNative(String url,String file_size,String save_path,String user_deviceid,String qypid,String fid,boolean bForceCurl);
private native String GetParamNative(String ParamName);
private native int SetParamNative(String ParamName,String ParamValue);
private static native void SetCubeParamNative(String ParamName,String ParamValue);
}
