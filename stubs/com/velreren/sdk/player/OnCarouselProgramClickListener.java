// Stand-in for the host app's player API (com.velreren.sdk.player): asks the host to open a program chosen on a carousel channel.
package com.velreren.sdk.player;

import android.content.Context;

import com.velreren.tvapi.tv2.model.Album;

public interface OnCarouselProgramClickListener {
    void startAlbumDetailActivity(Context context, Album album, String from, int playOrder, String buySource,
            String tabSource);

    void startPlayActivity(Context context, Album album, String from, String buySource, String tabSource);
}
