/*
 * Declares the ad engine's native entry points and loads the shared libraries that contain them.
 * Each native method throws UnsatisfiedLinkError until its library is loaded. The loaders call
 * System.load with an absolute file path, catch any Throwable, and report success as a boolean.
 */
package com.velreren.cupid;

import android.util.Log;

import com.velreren.cupid.model.CupidEpisodeParam;
import com.velreren.cupid.model.CupidInitParam;

public class CupidJni {
    public native static void jniCreateCupid(CupidInitParam cupidInitParam);
    public native static void jniDestroyCupid();
    public native static int jniInitCupidEpisode(CupidEpisodeParam vvParam);
    public native static void jniRegisterJsonDelegate(int appId, int slotType, IAdJsonDelegate jsonDelegate);
    public native static void jniDeregisterJsonDelegate(int appId, int slotType, IAdJsonDelegate jsonDelegate);
    public native static void jniRegisterObjectAppDelegate(int appId, int slotType, IAdObjectAppDelegate objectAppDelegate);
    public native static void jniDeregisterObjectAppDelegate(int appId, int slotType, IAdObjectAppDelegate objectAppDelegate);
    public native static void jniShutDownCupidEpisode(int appId);
    public native static void jniOnAdEvent(int adId, int eventId);
    public native static void jniOnVVEvent(int evendId, int value);
    public native static void jniOnCreativeEvent(int evendId, int event, int trackingType, String url);
    public native static void jniOnPlayCardShow(int appId, int cardType);
    public native static String jniGetAdExtraInfo(int adId);
    public native static void jniSetSdkStatus(String data);
    public native static void jniSetMemberStatus(short isVip, String passportId, String passportCookie);
    public native static void jniDeleteOfflineAds(String tvid);
    public native static String jniGetExportLog();
    public native static String jniGetSdkVersion();
    public native static String jniGetServerDomain();

    //assist functions
    public static boolean loadLibCupid(String filePath){
        // Loading the file alone is not enough. jniSetMemberStatus is then called with 0 and empty
        // strings as a probe, so the result is true only if the library loads and that method also
        // binds.
        boolean isLoadSuccess = true;
        try {
            System.load(filePath);
        } catch(Throwable ex) {
            Log.e(LOG_TAG, "loadLibCupid: load cupid failed.");
            isLoadSuccess = false;
        }

        if (isLoadSuccess) {
            try {
                jniSetMemberStatus((short) 0, "", "");
            } catch (Throwable ex) {
                Log.e(LOG_TAG, "loadLibCupid: set member status can not be found.");
                isLoadSuccess = false;
            }
        }

        return isLoadSuccess;
    }

    public static boolean loadLibCurl(String filePath){
        // isLoadSuccess never changes, so the catch returns false and the final !isLoadSuccess
        // returns true. loadOpenssl and loadBaselib follow the same pattern.
        boolean isLoadSuccess = false;
        try{
            System.load(filePath);
        } catch (Throwable ex){
            return isLoadSuccess;
        }
        Log.d(LOG_TAG, "load lib curl successful.");
        return !isLoadSuccess;
    }

    public static boolean loadOpenssl(String filePath){
        boolean isLoadSuccess = false;
        try{
            System.load(filePath);
        } catch (Throwable ex){
            return isLoadSuccess;
        }
        Log.d(LOG_TAG, "load lib open ssl successful.");
        return !isLoadSuccess;
    }

    public static boolean loadBaselib(String filePath){
        boolean isLoadSuccess = false;
        try{
            System.load(filePath);
        } catch (Throwable ex){
            return isLoadSuccess;
        }
        Log.d(LOG_TAG, "load lib baselib successful.");
        return !isLoadSuccess;
    }

    /**
     * A static final String initialised from a literal is a compile-time constant, so using it
     * above this declaration is fine.
     */
    private static final String LOG_TAG = "CupidJni";
}
