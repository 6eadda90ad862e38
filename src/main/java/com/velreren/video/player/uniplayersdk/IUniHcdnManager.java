package com.velreren.video.player.uniplayersdk;

/**
 * HCDN, the P2P download layer of the engine.
 */
public interface IUniHcdnManager {
    void startHcdn(int pf1, int pf2, int p1);

    void setHcdnIdleState(boolean idle);
}
