// Stand-in for the host app's player data API (com.velreren.sdk.player.data): a star (actor) with the videos about them.
package com.velreren.sdk.player.data;

import java.util.List;

public interface IStarData {
    List<IVideo> getStarArticles();

    String getStarCover();

    String getStarID();

    String getStarName();
}
