// Stand-in for the video servers' client (com.velreren.tvapi): the client's settings (api key, auth id, anonymous id).
package com.velreren.tvapi;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Plain settings read from system properties: -Dtvapi.apiKey and -Dtvapi.authId (null when unset).
 */
public class TVApiProperty {

    public String getApiKey() {
        return System.getProperty("tvapi.apiKey");
    }

    public String getAuthId() {
        return System.getProperty("tvapi.authId");
    }

    /** An anonymous device id: the MD5 hex of the two MAC addresses. */
    public String getAnonymity(String ethMac, String wifiMac) {
        String source = (ethMac != null ? ethMac : "") + "|" + (wifiMac != null ? wifiMac : "");
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(source.hashCode());
        }
    }
}
