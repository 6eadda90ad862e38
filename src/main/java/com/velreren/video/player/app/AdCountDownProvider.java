/*
 * Supplies the remaining ad time that the count-down loop displays.
 */
package com.velreren.video.player.app;

interface AdCountDownProvider {
    public abstract int getAdCountDown();
}
