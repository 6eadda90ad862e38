// Stand-in for the host app's player API (com.velreren.sdk.player): told when the overlay shows or dismisses a full-screen hint.
package com.velreren.sdk.player;

import android.view.View;

public interface OnFullScreenHintChangedListener {
    void onHintShown(View view);

    void onHintDismissed(View view);
}
