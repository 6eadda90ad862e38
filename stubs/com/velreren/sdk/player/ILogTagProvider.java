// Stand-in for the host app's player API (com.velreren.sdk.player): an object that names itself in logs.
package com.velreren.sdk.player;

public interface ILogTagProvider {
}
