// Stand-in for the host app's player API (com.velreren.sdk.player): gives the host the voice (scene) actions of the player.
package com.velreren.sdk.player;

import java.util.List;

public interface ISceneActionProvider {
    List<ISceneActionData> onGetSceneActionData();
}
