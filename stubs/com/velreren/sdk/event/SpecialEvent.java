// Stand-in for the host app's event API (com.velreren.sdk.event): an event outside playback (network change, ad redirect, ...) with its parameters.
package com.velreren.sdk.event;

import java.util.Arrays;

public class SpecialEvent {
    public enum EventType {
        NETWORK_STATE_CHANGED,
        STARTUP_AD_REDIRECT,
        AD_HIDE
    }

    private final EventType mEventType;
    private final Object[] mParams;

    public SpecialEvent(EventType eventType, Object... params) {
        mEventType = eventType;
        mParams = params != null ? params : new Object[0];
    }

    public EventType getEventType() {
        return mEventType;
    }

    /** The parameter at index, or null when there is none. */
    public Object getEventParamAt(int index) {
        return index >= 0 && index < mParams.length ? mParams[index] : null;
    }

    @Override
    public String toString() {
        return "SpecialEvent{" + mEventType + ", params=" + Arrays.toString(mParams) + "}";
    }
}
