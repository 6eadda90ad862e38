// Stand-in for the host app's event API (com.velreren.sdk.event): told of special events.
package com.velreren.sdk.event;

public interface OnSpecialEventListener {
    void onSpecialEvent(SpecialEvent event);
}
