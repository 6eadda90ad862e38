package com.velreren.video.player.ads;

/**
 * A coming corner or overlay ad slot, checked against the play position on every tick of the
 * overlay ad manager. It tells its listener the slot's start time once the slot is due.
 */
public interface IAdHintItem {

    interface AdHintListener {
        /**
         * @param offset the slot's start time in ms, as the ad item for the slot carries it
         */
        void onShowData(long offset);
    }

    void setOnAdHintListener(AdHintListener listener);

    /**
     * @param position the play position in ms
     */
    void checkIfNotifyShowData(int position);
}
