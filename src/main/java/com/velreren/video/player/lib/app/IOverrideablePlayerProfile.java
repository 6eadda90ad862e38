/*
 * A player profile whose settings can also be overridden and cleared.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.IPlayerProfile;

public interface IOverrideablePlayerProfile extends IPlayerProfile, IOverrideable {
    
}
