/*
 * Lets settings be overridden from an OverrideableBuilder and cleared again.
 */
package com.velreren.video.player.lib.app;

import com.velreren.sdk.player.OverrideableBuilder;

public interface IOverrideable {
    void clearOverrides();
    void override(OverrideableBuilder builder);
}
