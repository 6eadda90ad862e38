/*
 * Supplies the playback position that the hint polling loop checks.
 */
package com.velreren.video.player.app;

interface PositionProvider {
    public abstract int getPosition();
}
