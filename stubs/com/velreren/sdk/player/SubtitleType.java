// Stand-in for the host app's player API (com.velreren.sdk.player): the kind of subtitle the user picks on the overlay.
package com.velreren.sdk.player;

public enum SubtitleType {
}
