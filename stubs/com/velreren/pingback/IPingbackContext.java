// Stand-in for the host app's pingback framework (com.velreren.pingback): a host Context that takes a value provider.
package com.velreren.pingback;

public interface IPingbackContext {
    void setPingbackValueProvider(IPingbackValueProvider provider);
}
