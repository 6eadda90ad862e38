// Stand-in for the host app's player data API (com.velreren.sdk.player.data): makes the plug-in's video and star objects for the host.
package com.velreren.sdk.player.data;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.SourceType;
import com.velreren.tvapi.tv2.model.Album;

public interface IVideoItemFactory {
    IVideo createVideoItem(SourceType type, Album album, IPlayerProfile profile);

    IStarData createStarData(String starId, String starName, String starCover);
}
