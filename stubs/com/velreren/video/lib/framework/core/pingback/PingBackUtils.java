// Stand-in for the host app's pingback library (com.velreren.video.lib.framework.core.pingback): event ids.
package com.velreren.video.lib.framework.core.pingback;

import java.util.UUID;

public class PingBackUtils {
    /** A new random event id, 32 hex digits. */
    public static String createEventId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
