package com.velreren.video.player.lib.error;

import com.velreren.sdk.player.ISdkError;

/**
 * Helpers for reading player errors.
 */
public class ErrorUtils {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private ErrorUtils() {
    }

    /**
     * The second-level code of a native player (module 101) error, which the player reports as the
     * error's server code, e.g. "405" for code 104 or "Q00302" for code 504. Any other module, a
     * null error or a missing code gives "".
     */
    public static String parseSecondCodeFromPumaError(ISdkError error) {
        if (error == null || error.getModule() != 101) {
            return "";
        }
        String secondCode = error.getServerCode();
        return secondCode == null ? "" : secondCode.trim();
    }
}
