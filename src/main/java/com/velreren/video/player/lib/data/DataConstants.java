package com.velreren.video.player.lib.data;

/**
 * Data Constants.
 *
 */
public class DataConstants {

    /**
     * Holds constants only and is never instantiated.
     */
    private DataConstants() {
    }

    // placeholder id used in place of a real vid
    public static final String FAKE_VID = "12345678912345678912345678912345";
}
