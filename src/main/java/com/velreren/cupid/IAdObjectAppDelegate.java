/*
 * Callbacks for one ad slot: readiness by id, failure with a code, and possible ad blocking.
 */
package com.velreren.cupid;

public interface IAdObjectAppDelegate {
    public void OnSlotReady(int appId);
    public void OnSlotFailed(int slotType, int errorCode);
    public void OnAdMayBeBlocked();
    public void OnAdReady(int adId);
}
