// Stand-in for the host app's player API (com.velreren.sdk.player): a tip shown over the player.
package com.velreren.sdk.player;

public interface ITip {
}
