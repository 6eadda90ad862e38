// Stand-in for the HCDN native library (libHCDNClientNet): the engine side of HCDNDownloaderCreator's native methods used here, as a Robolectric shadow.
package com.velreren.nativeengine;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * A library newer than 10.1.1.41 with interface 2.4. Init records the platform codes; parameters
 * are kept process-wide, as the library keeps them.
 */
@Implements(value = HCDNDownloaderCreator.class, isInAndroidSdk = false)
public class ShadowHCDNDownloaderCreator {
    private static final Map<String, String> sParams = new HashMap<String, String>();
    private static String sPlatform;

    /** "pf1,pf2,p1" of the last init, null before. */
    public static synchronized String getPlatform() {
        return sPlatform;
    }

    @Implementation
    protected static String GetVersion() {
        return "10.2.0.1";
    }

    @Implementation
    protected static String GetInterfaceVersionNative() {
        return "2.4";
    }

    @Implementation
    protected boolean InitHCDNDownloaderCreatorNative(int pf1, int pf2, int p1, String libhcdnpath,
            String libkeypath, String libcurlpath) {
        synchronized (ShadowHCDNDownloaderCreator.class) {
            sPlatform = pf1 + "," + pf2 + "," + p1;
        }
        return true;
    }

    @Implementation
    protected String GetParamNative(String name) {
        synchronized (ShadowHCDNDownloaderCreator.class) {
            String value = sParams.get(name);
            return value == null ? "" : value;
        }
    }

    @Implementation
    protected int SetParamNative(String name, String value) {
        synchronized (ShadowHCDNDownloaderCreator.class) {
            sParams.put(name, value);
        }
        ShadowUniPlayerSdk.log("hcdn: " + name + "=" + value);
        return 0;
    }
}
