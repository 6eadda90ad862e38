// Stand-in for the host app's player API (com.velreren.sdk.player): the user asking to buy while a preview plays.
package com.velreren.sdk.player;

public interface OnUserClickToBuyListener {
    void handleBuyWhenPreview();
}
