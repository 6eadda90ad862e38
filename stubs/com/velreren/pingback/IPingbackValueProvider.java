// Stand-in for the host app's pingback framework (com.velreren.pingback): supplies a field's value by key.
package com.velreren.pingback;

public interface IPingbackValueProvider {
    PingbackItem getValue(String key);
}
