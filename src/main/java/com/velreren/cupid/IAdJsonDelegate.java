/*
 * Callbacks for one ad slot that deliver its data as a JSON string, or the slot type and error
 * code on failure.
 */
package com.velreren.cupid;

public interface IAdJsonDelegate {
    public void OnSlotReady(String jsonData);
    public void OnSlotFailed(int slotType, int errorCode);
}
