// Stand-in for the host app's player API (com.velreren.sdk.player): the user choosing another video.
package com.velreren.sdk.player;

import android.view.View;

import com.velreren.sdk.player.data.IVideo;

public interface OnUserVideoChangeListener {
    void onVideoChange(View source, IVideo video);
}
