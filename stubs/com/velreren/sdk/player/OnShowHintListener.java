// Stand-in for the host app's player API (com.velreren.sdk.player): asks the host to show a hint to the user.
package com.velreren.sdk.player;

public interface OnShowHintListener {
    enum HintType {
        BUFFER_LAG,
        NET_CHECK,
        NOT_SUPPORT_4K
    }

    void onShowHint(HintType type);
}
