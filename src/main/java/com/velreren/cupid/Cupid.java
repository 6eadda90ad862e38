/*
 * Static facade over the native ad engine declared in CupidJni. initialise stores the Context that
 * createCupid later needs, and the load methods bring in the native libraries that every jni call
 * depends on. createCupid fills device identifiers into the init parameters, calls the engine, and
 * then starts a background scan of the system hosts file for the engine's server domain;
 * isAdDomainMapped reports the result. The remaining methods log and pass their arguments through
 * to CupidJni. Some catch UnsatisfiedLinkError and return a default value, while the others let it
 * reach the caller.
 */
package com.velreren.cupid;

import android.content.Context;
import android.util.Log;

import com.velreren.cupid.constant.CupidClientType;
import com.velreren.cupid.constant.CupidPlayCard;
import com.velreren.cupid.model.CupidEpisodeParam;
import com.velreren.cupid.model.CupidInitParam;
import com.velreren.cupid.model.CupidMemberParam;
import com.velreren.cupid.utils.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Cupid {

    private static final String TAG = "Cupid";

    private static final String JAR_VERSION = "004";

    /**
     * Evaluates to "Cupid004" and is used by most of the logs here.
     */
    private static String LOG_TAG =  TAG + JAR_VERSION;

    /**
     * Set by initialise. createCupid passes it to DeviceInfo for client types other than GTV and
     * TVSTICK, so initialise must run first for those clients.
     */
    private static Context context_ = null;

    public static void initialise(Context context) {
        context_ = context;
    }

    public static void createCupid(CupidInitParam initParam) throws UnsatisfiedLinkError {
        Log.d(LOG_TAG, "CreateCupid");

        String sImei = "";
        String sAndroidId = "";
        String sMac = "";

        // GTV and TVSTICK clients get no device identifiers, and their three fields are set to
        // empty strings. Every other client type gets IMEI, Android ID and MAC values from
        // DeviceInfo.
        if (initParam.getClientType() != CupidClientType.CLIENT_TYPE_GTV.value() &&
                initParam.getClientType() != CupidClientType.CLIENT_TYPE_TVSTICK.value()) {
            sImei = DeviceInfo.getImei(context_);
            sAndroidId = DeviceInfo.getAndroidId(context_);
            sMac = DeviceInfo.getMacAddress(context_);
        }

        // All three fields are set in both cases, overwriting whatever initParam already held.
        initParam.setImei(sImei);
        initParam.setAndroidId(sAndroidId);
        initParam.setMacAddress(sMac);

        try {
            // A missing native method is logged and rethrown, so the hosts check below starts only
            // after a successful create.
            CupidJni.jniCreateCupid(initParam);
        } catch(UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "createCupid called failed.");
            throw e;
        }
        checkAdDomainMapped();
    }

    public static void destroyCupid(){
        Log.d(LOG_TAG, "DestroyCupid");
        CupidJni.jniDestroyCupid();
    }

    public static int initCupidEpisode(CupidEpisodeParam vvParam) {
        Log.d(LOG_TAG, "InitCupidEpisode()");
        // Returns 0 if the native method is missing; otherwise it returns the native result.
        int ver = 0;
        try {
            ver = CupidJni.jniInitCupidEpisode(vvParam);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "initCupidEpisode call failed.");
        }
        return ver;
    }

    public static void registerJsonDelegate(int vvId, int slotType, IAdJsonDelegate jsonDelegate){
        Log.d(LOG_TAG, "RegisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        // Unlike initCupidEpisode, this and most of the plain wrappers below let
        // UnsatisfiedLinkError reach the caller.
        CupidJni.jniRegisterJsonDelegate(vvId, slotType, jsonDelegate);
    }


    public static void deregisterJsonDelegate(int vvId, int slotType, IAdJsonDelegate jsonDelegate){
        Log.d(LOG_TAG, "deregisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        CupidJni.jniDeregisterJsonDelegate(vvId, slotType, jsonDelegate);
    }

    public static void registerObjectAppDelegate(int vvId, int slotType, IAdObjectAppDelegate objectAppDelegate){
        Log.d(LOG_TAG, "registerObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        CupidJni.jniRegisterObjectAppDelegate(vvId, slotType, objectAppDelegate);
    }

    public static void deregisterObjectAppDelegate(int vvId, int slotType, IAdObjectAppDelegate objectAppDelegate){
        Log.d(LOG_TAG, "deregisterObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        CupidJni.jniDeregisterObjectAppDelegate(vvId, slotType, objectAppDelegate);
    }

    public static void shutDownCupidEpisode(int vvId){
        Log.d(LOG_TAG, "ShutDownCupidEpisode(): vv id: " + vvId);
        CupidJni.jniShutDownCupidEpisode(vvId);
    }

    public static void onAdEvent(int adId, int eventId){
        Log.d(LOG_TAG, "OnAdEvent(): ad id: " + adId + ", event: " + eventId);
        CupidJni.jniOnAdEvent(adId, eventId);
    }

    public static void onVVEvent(int eventId, int value){
        Log.d(LOG_TAG, "OnAdEvent(): vv id: " + eventId + ", event: " + value);
        CupidJni.jniOnVVEvent(eventId, value);
    }

    public static void onCreativeEvent(int eventId, int event, int trackingType, String url){
        Log.d(LOG_TAG, "OnCreativeEvent(): ad id: " + eventId + ", event: " + event + ", request index: " + trackingType
                + ", url: " + url);
        CupidJni.jniOnCreativeEvent(eventId, event, trackingType, url);
    }

    public static void onPlayCardShow(int appId, CupidPlayCard cardType){
        Log.d(LOG_TAG, "onPlayCardShow: vv id: " + appId + ", play card: " + cardType);
        try {
            // The enum is sent as its int value. A missing native method is logged and swallowed.
            CupidJni.jniOnPlayCardShow(appId, cardType.value());
        } catch(UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "onPlayCardShow called failed.");
        }
    }

    public static String getAdExtraInfo(int adId){
        Log.d(LOG_TAG, "GetAdExtraInfo(): ad id: " + adId);
        return CupidJni.jniGetAdExtraInfo(adId);
    }

    public static void setSdkStatus(String data){
        Log.d(LOG_TAG, "SetSdkStatus(): status: " + data);
        CupidJni.jniSetSdkStatus(data);
    }

    public static boolean setMemberStatus(CupidMemberParam param){
        // Returns false only when the native method is missing, because the native call returns
        // nothing to check.
        boolean bSet = true;
        Log.d(LOG_TAG, "SetMemberStatus(): vip:" + param.getVip());
        try {
            CupidJni.jniSetMemberStatus(param.getVip(), param.getPassportId(), param.getPassportCookie());
        } catch(UnsatisfiedLinkError e) {
            Log.e(LOG_TAG, "setMemberStatus called failed.");
            bSet = false;
        }
        return bSet;

    }

    public static void deleteOfflineAds(String filter){
        Log.d(LOG_TAG, "DeleteOfflineAds(): tv id: " + filter);
        CupidJni.jniDeleteOfflineAds(filter);
    }

    public static String getExportLog(){
        return CupidJni.jniGetExportLog();
    }

    public static String getSdkVersion(){
        return CupidJni.jniGetSdkVersion();
    }

    public static String getServerDomain(){return CupidJni.jniGetServerDomain();}

    //assist functions
    public static boolean loadLibCupid(String filePath){
        boolean isLoadSuccess = false;
        // A null path is logged and reported as failure without calling CupidJni. Each loader
        // below follows the same rule.
        if (filePath == null){
            Log.d(LOG_TAG, "error, lib cupid path is null");
        } else{
            isLoadSuccess = CupidJni.loadLibCupid(filePath);
        }

        return isLoadSuccess;
    }

    public static boolean loadLibCurl(String filePath){
        boolean isLoadSuccess = false;
        if (filePath == null){
            Log.d(LOG_TAG, "error, lib curl path is null");
        } else{
            isLoadSuccess = CupidJni.loadLibCurl(filePath);
        }


        return isLoadSuccess;
    }

    public static boolean loadOpenssl(String filePath){
        boolean isLoadSuccess = false;
        if (filePath == null){
            Log.d(LOG_TAG, "error, lib openssl path is null");
        } else{
            isLoadSuccess = CupidJni.loadOpenssl(filePath);
        }


        return isLoadSuccess;
    }

    public static boolean loadBaselib(String filePath){
        boolean isLoadSuccess = false;
        if (filePath == null){
            Log.d(LOG_TAG, "error, lib baselib path is null");
        } else{
            isLoadSuccess = CupidJni.loadBaselib(filePath);
        }


        return isLoadSuccess;
    }

    /**
     * Written only by the hosts-check thread and only ever set to true. It is volatile so readers
     * on other threads see the write. It stays false until a match is found, so a read soon after
     * createCupid can return false.
     */
    private static volatile boolean adDomainMapped = false;

    public static boolean isAdDomainMapped(){
        return adDomainMapped;
    }

    private static void checkAdDomainMapped(){
        // Each createCupid call starts a new thread for this check, so reading the file does not
        // block the caller.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String domain = "";
                // Any Throwable from the native call, including a missing method, leaves domain at
                // its initial value, and the scan is skipped.
                try{
                    domain = CupidJni.jniGetServerDomain();
                } catch(Throwable ex) {
                    Log.e(LOG_TAG, "error, jniGetServerDomain failed.");
                }

                if(!domain.equals("")){
                    FileReader freader = null;
                    try {
                        // File errors are logged by kind and leave the flag unchanged.
                        freader = new FileReader(HOSTS_PATH);
                        BufferedReader breader = new BufferedReader(freader);
                        String line;
                        while((line = breader.readLine())!= null){
                            if(line.contains(domain) && !line.contains("#")){
                                adDomainMapped = true;
                                break;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        Log.e(LOG_TAG, "error, host file not found.");
                    } catch (IOException e) {
                        Log.e(LOG_TAG, "error, read host file failed.");
                    } catch (Throwable th){
                        Log.e(LOG_TAG, "error, unknown exception.");
                    } finally {
                        // Only the FileReader is closed; the BufferedReader just wraps it.
                        if (freader != null) {
                            try {
                                freader.close();
                            } catch (IOException e) {
                                Log.e(LOG_TAG, "error, close host file failed.");
                            }
                        }
                    }

                }
            }
        });

        thread.start();
    }

    private static final String HOSTS_PATH = "/system/etc/hosts";
}
