// Stand-in for the host app's pingback framework (com.velreren.pingback): one key and its value.
package com.velreren.pingback;

public class PingbackItem {
    private final String mKey;
    private final String mValue;

    public PingbackItem(String key, String value) {
        mKey = key;
        mValue = value;
    }

    @Override
    public String toString() {
        return mKey + "=" + mValue;
    }
}
