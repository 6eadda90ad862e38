package com.velreren.video.player.lib.error;

import com.velreren.sdk.player.SdkError;

/**
 * error for pay tip show before preview
 */
public class BeforePreviewPayEvent extends SdkError
{
    public BeforePreviewPayEvent() {
        // Shares module 10000 with the other events; code 1002 tells it apart.
        setModule(10000);
        setCode(1002);
    }
}
