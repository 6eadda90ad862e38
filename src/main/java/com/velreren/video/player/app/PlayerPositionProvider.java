/*
 * Reports the manager's player position for hint polling, or -1 until onPreparing has supplied a
 * player.
 */
package com.velreren.video.player.app;

class PlayerPositionProvider implements PositionProvider {
    final OverlayAdManager manager;

    PlayerPositionProvider(OverlayAdManager manager) {
        this.manager = manager;
    }

    @Override
    public int getPosition() {
        return null != this.manager.mPlayer ? this.manager.mPlayer.getCurrentPosition() : -1;
    }
}
