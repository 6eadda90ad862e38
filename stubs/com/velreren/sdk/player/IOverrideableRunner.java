// Stand-in for the host app's player API (com.velreren.sdk.player): gives the value that overrides a profile setting.
package com.velreren.sdk.player;

public interface IOverrideableRunner {
    Object onRun();
}
