/*
 * Holds an album id and a title as plain package-visible fields.
 */
package com.velreren.video.player.lib.app;

class PlayerController$LoadingInfo {
    String albumId;
    String title;
}
