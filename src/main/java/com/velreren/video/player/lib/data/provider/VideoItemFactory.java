/*
 * Supplies the concrete data objects for the player SDK's factory interface: videos become
 * VideoItem instances and star data becomes StarData.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.SourceType;
import com.velreren.sdk.player.data.IStarData;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.IVideoItemFactory;
import com.velreren.tvapi.tv2.model.Album;

public class VideoItemFactory implements IVideoItemFactory
{
    public VideoItemFactory()
    {}

    /**
     * Passes the source type, album and profile straight to a new VideoItem without checking them.
     */
    public IVideo createVideoItem(
        final SourceType type, final Album album, final IPlayerProfile profile)
    {
        return new VideoItem(type, album, profile);
    }

    @Override
    public IStarData createStarData(String starId, String strName, String strCover)
    {
        return new StarData(starId, strName, strCover);
    }
}
