// Stand-in for the host app's player API (com.velreren.sdk.player): an error of the player SDK.
package com.velreren.sdk.player;

public interface ISdkError {
    int getModule();

    int getCode();

    int getHttpCode();

    String getServerCode();

    String getServerMessage();

    String getString();

    String getExtra1();

    String getExtra2();

    String getBacktrace();
}
