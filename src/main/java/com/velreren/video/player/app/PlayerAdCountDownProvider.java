/*
 * Reads the remaining ad time from the controller's player, returning 0 until onPreparing has
 * supplied one.
 */
package com.velreren.video.player.app;

class PlayerAdCountDownProvider implements AdCountDownProvider {
    final AdCountDownController controller;

    PlayerAdCountDownProvider(AdCountDownController controller) {
        this.controller = controller;
    }

    @Override
    public int getAdCountDown() {
        return null != this.controller.mPlayer ? this.controller.mPlayer.getAdCountDownTime() : 0;
    }
}
