/*
 * Builds a canned SdkError with a fixed module, server code, message and HTTP status of 200, and
 * returns a new object on each call.
 */
package com.velreren.video.player.player;

import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.SdkError;

public class FakeErrorUtils {

    public static ISdkError getE200002() {
        SdkError e = new SdkError();
        e.setModule(205);
        e.setServerCode("E200002");
        e.setServerMessage("专辑无授权");
        e.setHttpCode(200);
        // Runs last, so toString reads the object after every other field is set.
        e.setString(e.toString());
        return e;
    }

}
