// Stand-in for the host app's player API (com.velreren.sdk.player): asks the host to open its purchase page.
package com.velreren.sdk.player;

import com.velreren.tvapi.tv2.model.Album;

public interface OnStrategyBuyPreviewListener {
    void onStrategy(int enterType, String buySource, Album album);
}
