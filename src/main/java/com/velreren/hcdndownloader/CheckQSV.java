package com.velreren.hcdndownloader;

public class CheckQSV {

	/**
	 * The control flags are offset by 2 before they are passed to the native layer.
	 */
	public int StartCheckQSV(int Control,String QsvPath){
		// Stays 0, with no native call, when the interface version is below 2.2.
		int iRetValut = 0;
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();	

		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.2") >= 0)
		{
			// A Control of 1 reaches the native layer as 3.
			Control = Control + 2;
			
			iRetValut = StartCheckQSVNative(Control,QsvPath);
		}
		return iRetValut;
	}
	/**
	 * The control flags are offset by 4 before they are passed to the native layer.
	 */
	public int StopCheckQSV(int Control,String QsvPath)
	{
		int iRetValut = 0;
		
		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.2") >= 0)
		{
			// A Control of 1 reaches the native layer as 5.
			Control = Control + 4;
			
			iRetValut = StopCheckQSVNative(Control,QsvPath);
		}
			
		return iRetValut;
	}
	/**
	 * Registration is skipped and 0 returned when the interface version is below 2.2.
	 */
	public int RegisterCheckCallback(ICubeCheckQSVCallBack ckeckcb)
	{
		int iRetValut = 0;

		String strInterFaceVersion = HCDNDownloaderCreator.GetInterfaceVersion();
		
		if (HCDNDownloaderCreator.CompareVersion(strInterFaceVersion,"2.2") >= 0)
		{
			iRetValut = RegisterCheckCallbackNative(ckeckcb);
		}
		
		return iRetValut;
	}
	private native int StartCheckQSVNative(int Control,String QsvPath);
	private native int StopCheckQSVNative(int Control,String QsvPath);
	private native int RegisterCheckCallbackNative(ICubeCheckQSVCallBack ckeckcb);
}
