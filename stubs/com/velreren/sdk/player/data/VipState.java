// Stand-in for the host app's player data API (com.velreren.sdk.player.data): what is known of the user's VIP rights.
package com.velreren.sdk.player.data;

public enum VipState {
    UNKNOWN,
    VIP_INVALID
}
