// Stand-in for the host app's player API (com.velreren.sdk.player): the user turning skipping of head and tail on or off.
package com.velreren.sdk.player;

import android.view.View;

public interface OnUserSkipHeadTailChangeListener {
    void onSkipChange(View source, boolean isSkip);
}
