// Stand-in for the host app's player API (com.velreren.sdk.player): the user choosing another video ratio.
package com.velreren.sdk.player;

public interface OnUserChangeVideoRatioListener {
    void onVideoRatioChange(int ratio);
}
