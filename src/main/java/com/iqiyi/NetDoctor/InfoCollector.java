/*
 * Gathers device state and pushes it to the native player as JSON strings of the form
 * {"set_p2p_params":{"key":k,"value":v}}, each passed to NativeMediaPlayer.SetIQiyiPlayerState.
 * Start stores the context and registers three broadcast receivers: connectivity, battery plus
 * storage/USB, and Wi-Fi RSSI. It then posts message 1 to a private handler thread, which sends a
 * one-off system report and starts listening for cellular signal strength. Network type and signal
 * level are cached in fields so that each listener reports only when its value changes, and Wi-Fi
 * and cellular write the same cached level. Stop ends the thread, unregisters everything and drops
 * the context.
 */
package com.iqiyi.NetDoctor;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.iqiyi.player.nativemediaplayer.NativeMediaPlayer;

import org.json.JSONObject;

public class InfoCollector {

	final static String 	TAG = "[servicetest]";
	
	// signal level
	public enum SignalLevel {
    	NONE_OR_UNKNOWN,
        POOR,
        MODERATE,   
        GOOD,
        GREAT
	}
	
	/**
	 * Numeric codes sent as the first part of an "exstorage" value; toString yields the code, so
	 * MOUNT prints as "1".
	 */
	public enum ExStorageState {
		UNMOUT(0),
		MOUNT(1),
		READONLY(2),
		USB_ATTACHED(8),
		USB_DETACHED(9);
		
		private int i;
		
		private ExStorageState(int i) {
			this.i = i;
		}
		
		public String toString() {
			return Integer.toString(this.i);
		}
	}
	
	/**
	 * Handler on mHt that runs SetInfo and the phone listener setup; both are created anew on each
	 * Start.
	 */
	private Handler					mHd;
	private HandlerThread 			mHt;
	/**
	 * Recomputes the network type code on each connectivity broadcast and sends "conntype" only
	 * when it differs from mnettype. For example, a switch from Wi-Fi (1) to LTE (13) sends value
	 * "13", while a repeated broadcast with the same type sends nothing.
	 */
	private BroadcastReceiver		mConnectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) { // 网络连接情况发生变化的回调函数
			int tmpNetType = getNetType();
			if (mnettype!=tmpNetType) {

				mnettype = tmpNetType;
				try {
					JSONObject jsonset = new JSONObject(); 
					jsonset.put("key", "conntype");
					jsonset.put("value", Integer.toString(mnettype));
					JSONObject jsonin = new JSONObject();
					jsonin.put("set_p2p_params", jsonset);
					NativeMediaPlayer.SetIQiyiPlayerState(jsonin.toString());
					Log.d(TAG, jsonin.toString());							
				} catch (Exception e) {
					Log.d(TAG, "generate or set system info json fail...");	
				}

			}
		}	
	};
	/**
	 * Maps each broadcast to one key/value pair and sends it; an action not handled below returns
	 * without sending.
	 */
	private BroadcastReceiver		mBatterystorageReceiver = new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {	    	
			String action = intent.getAction();
			
	    	String key = new String();
	    	String value = new String();
	    
	    	if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {  // 电池状态
	    		key = "batterystatus";    		
	    		int status = intent.getIntExtra("status", -1);
	    		// An unknown battery status is sent as the fixed value "100-USEAC" and leaves the
	    		// cached level untouched.
	    		if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
	    			value="100-USEAC";
	    		} else {
	    			int currentlevel = intent.getIntExtra("level", -1);
	    			int totallevel = intent.getIntExtra("scale", -1);
		    		// A non-positive scale leaves value empty, so the check below sends nothing.
		    		// Otherwise the level becomes a percentage by integer division, e.g. level 37
		    		// of scale 50 gives 74.
		    		if (totallevel > 0) {
		    			int nlevel = currentlevel*100/totallevel;
		    			// Only a change in percentage is reported; plugging or unplugging at the
		    			// same percentage returns here without sending.
		    			if (mbatterylevel == nlevel) {
		    				return;
		    			} else {
		    				mbatterylevel = nlevel;
		    			}
		    			int plugged = intent.getIntExtra("plugged", -1);
		    			String akey = Integer.toString(nlevel)+"-";
		    			// The value is the percentage, a dash and the power source, e.g. "74-USB";
		    			// any other plug code, including unplugged, becomes "NOTHING".
		    			switch (plugged) {
		    			case BatteryManager.BATTERY_PLUGGED_AC:
		    				akey += "AC";
		    				break;
		    				
		    			case BatteryManager.BATTERY_PLUGGED_USB:
		    				akey += "USB";
		    				break;
		    				
		    			case BatteryManager.BATTERY_PLUGGED_WIRELESS:
		    				akey += "WIRELESS";
		    				break;
		    				
		    			default:
		    				akey += "NOTHING";
		    				Log.d(TAG, "pluged = "+plugged);
		    				break;
		    			}
		    			value = akey;
		    		} else {
		    			Log.d(TAG, "receive new battery, scale = "+totallevel);
		    		}
	    		}
	    	} else if (action.equals("android.intent.action.MEDIA_MOUNTED")) { //挂载SD卡
	    		key = "exstorage";	    		
	    		String path=intent.getDataString();
	    		// The read-only extra defaults to true, so a broadcast without it is reported as
	    		// READONLY (code 2) followed by the data URI.
	    		boolean readOnly=intent.getBooleanExtra("read-only", true);
	    		if (readOnly){
	    			value = ExStorageState.READONLY.toString()+"-"+path;
	    		}
	    		else{
	    			value = ExStorageState.MOUNT.toString()+"-"+path;
	    		}
	    	} else if (action.equals("android.intent.action.MEDIA_UNMOUNTED")) { //卸载SD卡 
	    		key = "exstorage";
	    		String path=intent.getDataString();
	    		value = ExStorageState.UNMOUT.toString()+"-"+path;
	    	} else if (action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) { //插入USB
	    		key = "exstorage";
	    		// USB events carry no path, so a literal "-null" suffix keeps the code-dash-path
	    		// shape.
	    		value = ExStorageState.USB_ATTACHED.toString()+"-null";
	    	} else if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) { //卸载USB
	    		key = "exstorage";
	    		value = ExStorageState.USB_DETACHED.toString()+"-null";
	    	} else {
	    		Log.d(TAG, "receive nothing...");
	    		return;
	    	}
	
	    	// An empty key or value means the branch above found nothing to report.
	    	if (!key.isEmpty() && !value.isEmpty()) {
				try {
					JSONObject jsonset = new JSONObject(); 
					jsonset.put("key", key);
					jsonset.put("value", value);
					JSONObject jsonin = new JSONObject();
					jsonin.put("set_p2p_params", jsonset);
					Log.d(TAG, jsonin.toString());		            
					NativeMediaPlayer.SetIQiyiPlayerState(jsonin.toString());
				} catch (Exception e) {
					Log.d(TAG, "generate or set system info fail when changed...");	
				}
	    	}
		}
	};
	/**
	 * On each RSSI broadcast, reports the Wi-Fi level only while associated with an access point
	 * (non-null BSSID) and only when it differs from msignallevel, which the cellular listener
	 * also writes.
	 */
	private	BroadcastReceiver		mwifichangereceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			WifiManager wifimgr = (WifiManager)mctx.getSystemService(Context.WIFI_SERVICE);
			if (wifimgr == null) {
				Log.d(TAG, "wifi manager is null");
			} else {
				WifiInfo wifi = wifimgr.getConnectionInfo();
				if (wifi == null) {
					Log.d(TAG, "wifi connection info is null");
				} else {
					if (wifi.getBSSID() != null) {
						int singallevel = WifiManager.calculateSignalLevel(wifi.getRssi(), 5);
						if (singallevel != msignallevel) {
							msignallevel = singallevel;
							try {
								JSONObject jsonset = new JSONObject(); 
								jsonset.put("key", "singalstrength");
								jsonset.put("value", Integer.toString(msignallevel));
								JSONObject jsonin = new JSONObject();
								jsonin.put("set_p2p_params", jsonset);
								NativeMediaPlayer.SetIQiyiPlayerState(jsonin.toString());
								Log.d(TAG, jsonin.toString());							
							} catch (Exception e) {
								Log.d(TAG, "generate or set system info json fail...");	
							}
						}
					}
				}
			}		
		}
	};
	/**
	 * Last reported battery percentage; -1 until a reading is taken, so a first reading of 0 or
	 * more is sent.
	 */
	private	int 					mbatterylevel = -1;
	/**
	 * Guards Start and Stop so each takes effect only once per start/stop cycle.
	 */
	private boolean 				mbstart = false;
	/**
	 * Cleared when any receiver registration in Start throws; Stop unregisters only while it is
	 * set.
	 */
	private	boolean 				mbregisterOK = true;
	private Context 				mctx = null;
	/**
	 * Latest snapshot from the phone listener, read by getSignalStrengthLevel and the CDMA/EVDO
	 * helpers.
	 */
	private	SignalStrength 			msignalstrength = null;
	private TelephonyManager 		mtelephonymanager = null;
	/**
	 * Network type code from getNetType; -1 until SetInfo sets it at the start.
	 */
	private int						mnettype = -1;
	/**
	 * Last sent signal level, 0 to 4, shared by the Wi-Fi receiver and the cellular listener; -1
	 * before the first report.
	 */
	private int						msignallevel = -1;
	private PhoneStateListener		mPhoneStateListener = null;
	
	public InfoCollector() {
		Log.d(TAG, "current version is released on 0913.16");
	}

	/**
	 * Returns 1 when it starts collecting and 0 if already started. A failed receiver registration
	 * is logged and recorded but the handler thread still starts and the system report is still
	 * sent.
	 */
	public int Start(Context ctx) {
		int ret = 0;
        if (!mbstart) {
        	mctx = ctx;   
            try {
            	mctx.registerReceiver(mConnectivityReceiver, 
                		new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            	IntentFilter intentFilter = new IntentFilter();
            	intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            	intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
            	intentFilter.addAction("android.intent.action.MEDIA_UNMOUNTED");
            	intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
            	intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            	mctx.registerReceiver(mBatterystorageReceiver, intentFilter);
            	mctx.registerReceiver(mwifichangereceiver, new IntentFilter("android.net.wifi.RSSI_CHANGED"));
        		Log.d(TAG, "register Receiver ok... ");	
            } catch (Exception e) {
            	mbregisterOK = false;
            	Log.d(TAG, "register Receiver failed... ");
            }
            mHt = new HandlerThread("infocollector");
            mHt.start();
            mHd = new Handler(mHt.getLooper()) {
            	@Override
    		    public void handleMessage(Message msg) {
            		switch (msg.what) {
            		case 1:
            			SetInfo();
            			// Built inside the handler's message, so mPhoneStateListener and
            			// mtelephonymanager stay null until message 1 has run.
            			mPhoneStateListener = new PhoneStateListener() {
                            @Override
                            public void onSignalStrengthsChanged(
                                    SignalStrength sStrength) {
                                    if (sStrength != null) {
                                    	msignalstrength = sStrength;
                                    	int tnettype = getNetType();
                                    	// Only the cellular codes 11, 12 and 13 read the cellular
                                    	// strength; while on Wi-Fi the RSSI receiver sets the
                                    	// level.
                                    	if (tnettype == 11 || tnettype == 12 || tnettype == 13) {
                                    		int tmpsignallevel = getSignalStrengthLevel(tnettype);
                                    		// A result of -1 means the strength could not be read
                                    		// and is not reported.
                                    		if (tmpsignallevel != msignallevel && tmpsignallevel != -1) {
                                    			msignallevel = tmpsignallevel;
                                    			try {
                    								JSONObject jsonset = new JSONObject(); 
                    								jsonset.put("key", "singalstrength");
                    								jsonset.put("value", Integer.toString(msignallevel));
                    								JSONObject jsonin = new JSONObject();
                    								jsonin.put("set_p2p_params", jsonset);
                    								NativeMediaPlayer.SetIQiyiPlayerState(jsonin.toString());
                    								Log.d(TAG, jsonin.toString());
                    							} catch (Exception e) {
                    								Log.d(TAG, "generate or set system info json fail...");	
                    							}
                                    		}
                                    	}
                                    }
                            }
                        };
            			mtelephonymanager = (TelephonyManager) mctx.getSystemService(Context.TELEPHONY_SERVICE);
            			mtelephonymanager.listen(mPhoneStateListener,
            					PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);	
            			break;
            			
            		default:
            			break;
            		}
            	}
            };
            Message msg = mHd.obtainMessage(); // 上报系统信息并开始监听信号强度
            msg.what = 1;
            mHd.sendMessage(msg);
            mbstart = true;
            ret = 1;
        }
        return ret;
	}
	
	/**
	 * Sends the one-time "systeminfo" report, whose value is itself a JSON object serialized to a
	 * string, so the native side receives nested JSON as text. It also seeds mnettype so the
	 * connectivity receiver reports only later changes.
	 */
	private void SetInfo() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;
        String device = Build.DEVICE;
        int sdkint = Build.VERSION.SDK_INT;
        String cpuabi = Build.CPU_ABI;
        String releasestr = Build.VERSION.RELEASE;        
        
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) mctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        
        mnettype = getNetType();
        
        try {		       		
            JSONObject jsonchild = new JSONObject(); 
            jsonchild.put("manufacturer",  manufacturer);
            jsonchild.put("brand", brand);
            jsonchild.put("model", model);
            jsonchild.put("device", device);
            jsonchild.put("sdkint", Integer.toString(sdkint));
            jsonchild.put("release", releasestr);
            jsonchild.put("cpuabi", cpuabi);
            // On SDK 16 and lower the total memory field is sent as "0".
            if (sdkint>16) {
            	jsonchild.put("totalmem", Long.toString(mi.totalMem));
            } else {
            	jsonchild.put("totalmem", Long.toString((long)0));
            }
            jsonchild.put("availmem", Long.toString(mi.availMem));
            jsonchild.put("conntype", Integer.toString(mnettype));
            
            JSONObject jsonset = new JSONObject(); 
            jsonset.put("key", "systeminfo");
            jsonset.put("value", jsonchild.toString());
            
            JSONObject jsonin = new JSONObject();
            jsonin.put("set_p2p_params", jsonset);

            NativeMediaPlayer.SetIQiyiPlayerState(jsonin.toString());
            Log.d(TAG, jsonin.toString());	
		} catch (Exception e) {
			Log.d(TAG, "generate or set system info json fail at beginning...");	
		}
	}
	
	/**
	 * Returns 1 if a running collector was stopped and 0 otherwise. The handler thread is stopped
	 * and joined before unregistering, which happens on the calling thread, and before mctx is
	 * cleared.
	 */
	public int Stop() {
		int ret = 0;
        if (mbstart) {		        
        	mbstart = false;
        	// Let the handler thread finish its current message before the context is released.
        	mHt.quit();
        	try {
        		mHt.join();
        	} catch (InterruptedException e) {
        		// Restores the interrupt flag so the caller can still see the interruption.
        		Thread.currentThread().interrupt();
        	}
        	if (mbregisterOK) {
        		// An exception from any of these calls is only logged.
        		try
    	    	{
    				mctx.unregisterReceiver(mConnectivityReceiver);
    				mctx.unregisterReceiver(mBatterystorageReceiver);
    				mctx.unregisterReceiver(mwifichangereceiver);
    				mtelephonymanager.listen(mPhoneStateListener,
    				        PhoneStateListener.LISTEN_NONE);
    				Log.d(TAG, "unregister Receiver ok... ");
    	    	}
    	    	catch (Exception e)
    	    	{
    	    		Log.d(TAG, "unregister Receiver failed... ");
    	    	}
        		// Reset so the flag starts set again for the next Start.
        		mbregisterOK = true;
        	}
	    	mHt.quit();	    	
			ret = 1;
			if (mctx != null) {
				mctx = null;
			}
	    }
	    return ret;
	}
	
	/**
	 * Codes: 0 when there is no connectivity service or active network, 1 Wi-Fi, 2 Ethernet, 11
	 * for 2G-class mobile subtypes, 12 for 3G-class ones, 13 LTE, and 100 for any other subtype.
	 * Reads mctx, so it works only between Start and Stop.
	 */
	private int getNetType() {
		int ret=0;	
		ConnectivityManager connMgr = (ConnectivityManager)mctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			Log.d(TAG, "connMgr null");
		} else {
			NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo(); 
			if (activeNetInfo == null) {
				Log.d(TAG, "networkInfo null");
			} else {
				int type = activeNetInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					Log.d(TAG, Integer.toString(Integer.MAX_VALUE));
					ret = 1;
				} else if (type == ConnectivityManager.TYPE_ETHERNET) {
					ret = 2;
				} else {
					int subStype = activeNetInfo.getSubtype();
					switch (subStype) {
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						ret = 11;
						break;
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						ret = 12;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						ret = 13;
						break;
					default:
						ret = 100;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Returns a 0 to 4 level from the cached snapshot, or -1 when there is no snapshot, the type
	 * is not 11, 12 or 13, or the reading is unavailable.
	 */
	private int getSignalStrengthLevel(int nettype) {
		int ret = -1;
		if (msignalstrength != null) {
			if (nettype == 13) {
				// LTE dBm is taken from the 10th field of SignalStrength.toString()
				try {
					String[] parts = msignalstrength.toString().split(" ");
					// A string with too few fields or a non-numeric field throws, is caught below
					// and leaves the result at -1.
					int ltedbm = Integer.parseInt(parts[9]);
					ret = calculateLevel(ltedbm);
				} catch (RuntimeException e) {
					Log.d(TAG, "lte signal strength parse fail...");
				}
			} else if (nettype == 11 || nettype == 12) {
				// For CDMA-family networks the better of the CDMA and EVDO levels wins; if both
				// are unavailable the result is -1.
				if(!msignalstrength.isGsm()) {
					int cdma1 = getLevelOfCdma();
					int cdma2 = getLevelOfEvdo();
					if (cdma1 > cdma2) {
						ret = cdma1;
					} else {
						ret = cdma2;
					}
				}
				else {
					int asu = msignalstrength.getGsmSignalStrength();
					// ASU converts to dBm as 2 * asu - 113, e.g. asu 20 gives -73 dBm and level
					// GREAT (4); asu 99 marks an unknown reading and yields -1.
					int tmpdbm = asu * 2 - 113;
					ret = (asu == 99) ? -1 : calculateLevel(tmpdbm);
				}
			}					
		}
		return ret;
	}
	/**
	 * Integer.MAX_VALUE from the platform marks an unavailable reading and maps to -1;
	 * getLevelOfEvdo below does the same for EVDO.
	 */
	private int getLevelOfCdma() {
	    int cdmaDbm = msignalstrength.getCdmaDbm();
	    return (cdmaDbm == Integer.MAX_VALUE) ? -1 : calculateLevel(cdmaDbm);
	}	
	private int getLevelOfEvdo() {
	    int evdoDbm = msignalstrength.getEvdoDbm();
	    return (evdoDbm == Integer.MAX_VALUE) ? -1 : calculateLevel(evdoDbm);
	}
	/**
	 * Thresholds are inclusive lower bounds: -75 and above gives 4, -85 to -76 gives 3, -95 to -86
	 * gives 2, -100 to -96 gives 1 and anything lower gives 0, so -90 dBm yields 2.
	 */
	private int calculateLevel(int dbm) {
		int ret;
	    if (dbm >= -75) {
		    ret = SignalLevel.GREAT.ordinal();
	    } else if (dbm >= -85) {
		    ret = SignalLevel.GOOD.ordinal();
	    } else if (dbm >= -95) {
	        ret = SignalLevel.MODERATE.ordinal();
	    } else if (dbm >= -100) {
	        ret = SignalLevel.POOR.ordinal();
	    } else {
	    	ret = SignalLevel.NONE_OR_UNKNOWN.ordinal();
	    }
	    return ret;
	}
}
