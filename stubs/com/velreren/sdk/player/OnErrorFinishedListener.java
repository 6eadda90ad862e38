// Stand-in for the host app's player API (com.velreren.sdk.player): told when the user has finished with an error.
package com.velreren.sdk.player;

import android.content.Context;

public interface OnErrorFinishedListener {
    void onHandleErrorFinished(IQiyiVideoPlayer player, Context context);
}
