/*
 * Keeps a boolean DRM root-check switch in a preference file and passes it to the player SDK.
 * setDrmRootCheckSwitcher reads the stored value, lets a debug setting override it, and saves the
 * result. It then sends the value as "1" or "0" through invokeParams with code 9.
 */
package com.velreren.video.player.lib.utils;

import android.content.Context;

import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.preference.AppPreference;
import com.velreren.video.player.uniplayersdk.InvokeParameter;
import com.velreren.video.utils.LogUtils;

/**
 * 
 * <p>
 * IntertrustDrmRootCheckHelper
 * </p>
 * 
 * @Description Intertrust DRM的Root检测Switch开关处理帮助类
 */
public class IntertrustDrmRootCheckHelper {
	private static String TAG = "IntertrustDrmRootCheckHelper";

	/**
	 * SharedPreferences Name : DRM Root Check
	 */
	public static final String SHARED_PREF_DRM_ROOT_CHECK
		= "drm_root_check";
	
	public static void saveSwitchValue(Context context, boolean isOpen) {
		// The same constant serves as both the preference file name and the key inside it.
		new AppPreference(context, SHARED_PREF_DRM_ROOT_CHECK)
			.save(SHARED_PREF_DRM_ROOT_CHECK, isOpen);
	}
	
	public static boolean getSwitchValue(Context context) {
		// Returns false when no value has been saved yet.
		return new AppPreference(context, SHARED_PREF_DRM_ROOT_CHECK)
				.getBoolean(SHARED_PREF_DRM_ROOT_CHECK, false);
	}
	
	/**
	 * set switch value to play module
	 */
	public static void setDrmRootCheckSwitcher(Context context) {
		boolean isOpenDrmRootCheck = getSwitchValue(context);
		
		int debugOverrideSwitcher 
				= PlayerDebugUtils.instance().getIntertrustDrmCheckSwitcher();
		
		//调试开关：1强制开启，2强制关闭，其他值使用保存的设置
		switch (debugOverrideSwitcher) {
		// A debug value of 1 forces the check on and 2 forces it off. Any other value keeps the
		// stored setting.
		case 1:
			isOpenDrmRootCheck = true;
			break;
		case 2:
			isOpenDrmRootCheck = false;
			break;
		}
		
		// A forced value is written back, so it remains the stored setting even after the debug
		// override is cleared.
		saveSwitchValue(context, isOpenDrmRootCheck);
		
		if (LogUtils.mIsDebug) {
			LogUtils.d(TAG, "setDrmRootCheckSwitcher: isOpenDrmRootCheck=" 
						+ isOpenDrmRootCheck + ", debugOverrideSwitcher=" 
						+ debugOverrideSwitcher);
		}
		
		InvokeParameter param = new InvokeParameter();
		param.setParams(isOpenDrmRootCheck ? "1" : "0");
		UniPlayerSdkManager.getInstance().invokeParams(9, param);
	}

}
