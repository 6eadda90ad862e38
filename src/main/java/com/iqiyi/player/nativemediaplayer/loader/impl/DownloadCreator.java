/*
 * Wraps a native download-creator handle so Java callers can create and destroy offline ad
 * download tasks and delete stored offline ads. The handle comes from the constructor. It stays 0
 * when no Environment is given or after ClearDownloadCreator, and every instance method checks for
 * 0 first, returning a fallback instead of reaching native code. Created tasks are wrapped in
 * DownloadTask objects that hold their own native handles. The static initialize and uninitialize
 * calls act on native state shared across instances.
 */
package com.iqiyi.player.nativemediaplayer.loader.impl;

import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.Environment;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.PlayerInitParam;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator;
import com.iqiyi.player.nativemediaplayer.loader.IDownloadTask;

import java.util.ArrayList;

public class DownloadCreator implements IDownloadCreator {
	
	/**
	 * Native handle; 0 means no native creator exists.
	 */
	private long native_download_creator = 0;
	/**
	 * Each task this creator hands out is added here.
	 */
	private ArrayList<IDownloadTask> tasks_ = new ArrayList<IDownloadTask>();
	
	
	public DownloadCreator(Environment env) {
		if (env == null) {
			native_download_creator = 0;
		} else {
			this.native_download_creator = native_CreateDownloadCreator(env);
		}
	}
	
	private native long native_CreateDownloadCreator(Environment env);
	
	/*
	 * (non-Javadoc)
	 * @see com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator#CreateOfflineADTask(com.iqiyi.player.nativemediaplayer.MovieInitParams, java.lang.String, com.iqiyi.player.nativemediaplayer.BitStream)
	 */
	@Override
	public IDownloadTask CreateOfflineADTask(MovieInitParams download_movie_params,String file_path,BitStream bs) {
		// Null parameters, a missing bit stream or no native creator yield null, as does a 0
		// native task handle below.
		if (null == download_movie_params || null == bs || native_download_creator == 0) return null;
		long task = native_CreateOfflineADTask(native_download_creator, download_movie_params, file_path, bs.getValue());
		if (task == 0) return null;
		else {
			DownloadTask dt = new DownloadTask(task);
			tasks_.add(dt);
			return dt;	
		}
	}
	
	private native long native_CreateOfflineADTask(long native_creator,MovieInitParams download_movie_params,String file_path,int bitStream);
	
	/*
	 * (non-Javadoc)
	 * @see com.iqiyi.player.nativemediaplayer.loader.IDownloadCreator#DestroryTask(com.iqiyi.player.nativemediaplayer.loader.IDownloadTask)
	 */
	@Override
	public boolean DestroryTask(IDownloadTask task) {
		if (null == task || native_download_creator == 0) return false;
		// Only DownloadTask instances are accepted; any other IDownloadTask implementation throws
		// ClassCastException here.
		DownloadTask dt = (DownloadTask)task;
		boolean result = native_DestroryTask(native_download_creator, dt.GetNativeDownloadTask());
		// The task's handle is reset whether or not native destruction succeeded.
		dt.ReSetNativeDownloadTask();
		return result;
	}

	private native boolean native_DestroryTask(long native_creator,long native_down_task);
	
	public long GetNativeDownloadCreator() {
		return native_download_creator;
	}
	
	public void ClearDownloadCreator() {
		
		// Only the Java field is zeroed, so later calls take their no-creator fallbacks.
		this.native_download_creator = 0;
	}

	@Override
	public boolean DeleteOfflineAd(String tvid) {
		// With no native creator there is nothing to delete, so this reports success.
		if (native_download_creator == 0) return true;
		boolean result = native_DeleteOfflineAd(native_download_creator, tvid);
		return result;
	}
	
	public static void InitializeOfflineDownload(PlayerInitParam param) {
		native_InitializeOfflineDownload(param);
	}
	
	private static native void native_InitializeOfflineDownload(PlayerInitParam param);
	
	public static void UnInitializeOfflineDownload() {
		native_UnInitializeOfflineDownload();
	}

	private static native void native_UnInitializeOfflineDownload();
	
	private native boolean native_DeleteOfflineAd(long native_download_creator,
			String tvid);
	
	
}
