// Stand-in for the host app's player API (com.velreren.sdk.player): what the engine can play.
package com.velreren.sdk.player;

public interface IMediaProfile {
    boolean isSupport4K();
}
