package com.velreren.video.player.lib.error;

import com.velreren.sdk.player.SdkError;

//live program has finished event,which needs to show special tip..
public class LiveProgramFinishedEvent extends SdkError
{
    private final static String TAG = "Player/Lib/Error/LiveProgramFinishedEvent";

    public LiveProgramFinishedEvent() {
        // Code 1001 under module 10000; keep it distinct from codes 1000 and 1002.
        setModule(10000);
        setCode(1001);
    }
}
