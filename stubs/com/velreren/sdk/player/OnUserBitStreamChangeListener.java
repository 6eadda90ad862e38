// Stand-in for the host app's player API (com.velreren.sdk.player): the user choosing another definition.
package com.velreren.sdk.player;

import android.view.View;

public interface OnUserBitStreamChangeListener {
    void onBitStreamChange(View view, BitStream bitStream);
}
