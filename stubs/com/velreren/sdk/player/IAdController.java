// Stand-in for the host app's player API (com.velreren.sdk.player): a player's ad view, as the host sees it.
package com.velreren.sdk.player;

public interface IAdController {
}
