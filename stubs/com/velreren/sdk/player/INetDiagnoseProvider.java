// Stand-in for the host app's player API (com.velreren.sdk.player): the host's network diagnosis.
package com.velreren.sdk.player;

import android.content.Context;

import com.velreren.sdk.player.data.IVideo;

public interface INetDiagnoseProvider {
    interface INetDiagnoseCallback {
        void onDiagnoseResult(String result);
    }

    /** Diagnoses in the background and reports to the callback, on any thread. */
    void getDiagnoseInfoAsync(INetDiagnoseCallback callback, IVideo video, Context context, int playerType,
            IPlayerProfile profile);
}
