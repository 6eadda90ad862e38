/*
 * Represents one download task created by HCDNDownloaderCreator. Each public method forwards to a
 * native counterpart only when the creator reports interface version 2.3 or higher. Below that
 * version, boolean methods return false, size and speed methods return 0, GetParam returns an
 * empty string, SetParam returns 0, and void methods do nothing. The identify message lives only
 * in this Java object and is never passed to a native method.
 */
package com.velreren.hcdndownloader;

public class HCDNDownloaderTask
{
	/**
	 * Public field that starts at 0 and is not changed by any Java method of this class.
	 */
	public long jtaskptr = 0;
	
	/**
	 * Stays null until SetIdentifyMsg is called.
	 */
	private String m_identifymsg;
	
	public void init()
	{

	}

	/**
	 * Returns false both for an interface version below 2.3 and for a native start that reports
	 * failure.
	 */
	public boolean Start()
	{
		boolean bRet = false;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRet = StartNative();
		
		return bRet;
	}
	
	/**
	 * Passes stop_type to the native call without checking it.
	 */
	public boolean Stop(int stop_type)
	{
		boolean bRet = false;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRet = StopNative(stop_type);
		
		return bRet;
	}

	/**
	 * Returns false for an old interface version as well as for a native failure.
	 */
	public boolean RegisterTaskCallback(IHCDNDownloaderTaskCallBack cb)
	{
		boolean bRet = false;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRet = RegisterTaskCallbackNative(cb);
		
		return bRet;
	}
	
	public boolean SetAddtionalInfo(String info)
	{
        boolean bRet = false;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRet = SetAddtionalInfoNative(info);
		
		return bRet;
	}
	
	/**
	 * Returns 0 for an old interface version as well as for a real zero speed, so a 0 result does
	 * not tell the two apart.
	 */
	public long GetSpeed(int speed_type)
	{
		long lRetValue = 0;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			lRetValue = GetSpeedNative(speed_type);
		
		return lRetValue;
	}
	
	/**
	 * Returns 0 when the version gate fails, so a 0 here does not by itself mean an empty file.
	 */
	public long GetFileSize()
	{
		long lRetValue = 0;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			lRetValue = GetFileSizeNative();
		
		return lRetValue;	
	}
	
	/**
	 * Shares the 2.3 gate and the 0 fallback, so callers reading progress from this and
	 * GetFileSize get 0 for both on an old library.
	 */
	public long GetDownloadSize()
	{
		long lRetValue = 0;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			lRetValue = GetDownloadSizeNative();
		
		return lRetValue;
	}
	
	/**
	 * Silently does nothing below 2.3, giving the caller no sign that the limit was not applied.
	 */
	public void SetSpeedLimit(int speed)
	{
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			SetSpeedLimitNative(speed);
	}
	
	public boolean IsFilerExist()
	{
		boolean bRet = false;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			bRet = IsFilerExistNative();
		
		return bRet;
	}
	
	/**
	 * Also a silent no-op below 2.3, so callers cannot tell from this call whether anything was
	 * deleted.
	 */
	public void DeleteDownloaderFile()
	{
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
			DeleteDownloaderFileNative();
	}
	
	/**
	 * Returns an empty string, not null, when the version gate fails.
	 */
	public String GetParam(String ParamName)
	{
		String strRet = "";
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
		    strRet = GetParamNative(ParamName);
		
		return strRet;
	}

	/**
	 * Returns 0 on a failed version gate, unlike the creator's SetParam, which returns -1.
	 */
	public int SetParam(String ParamName,String ParamValue)
	{
		int iRetValue = 0;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.3") >= 0)
		    iRetValue = SetParamNative(ParamName,ParamValue);
		
		return iRetValue;
	}

	public void SetIdentifyMsg(String identifymsg)
	{
		m_identifymsg = identifymsg;
	}
	
	/**
	 * Returns null if SetIdentifyMsg was never called.
	 */
	public String GetIdentifyMsg()
	{
		return m_identifymsg;
	}
private native boolean StartNative();
private native boolean StopNative(int stop_type);
private native boolean RegisterTaskCallbackNative(IHCDNDownloaderTaskCallBack cb);
private native boolean SetAddtionalInfoNative(String info);
private native long GetSpeedNative(int speed_type);
private native long GetFileSizeNative();
private native long GetDownloadSizeNative();
private native void SetSpeedLimitNative(int speed);
private native boolean IsFilerExistNative();
private native void DeleteDownloaderFileNative();
private native String GetParamNative(String ParamName);
private native int SetParamNative(String ParamName,String ParamValue);
}
