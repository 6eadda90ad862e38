// Stand-in for the host app's player constants (com.velreren.sdk.player.constants): the decoder the host asks for (the project only passes it on).
package com.velreren.sdk.player.constants;

public enum PlayerCodecType {
}
