// Stand-in for the host app's player API (com.velreren.sdk.player): a view that can lay itself out for 3D video.
package com.velreren.sdk.player;

public interface IThreeDimensional {
    void setThreeDimensional(boolean threeDimensional);
}
