// Stand-in for the host app's player API (com.velreren.sdk.player): asks the host to lay the player out anew.
package com.velreren.sdk.player;

import android.view.ViewGroup;

public interface OnUpdateLayoutListener {
    void onUpdateLayout(ViewGroup.LayoutParams params);
}
