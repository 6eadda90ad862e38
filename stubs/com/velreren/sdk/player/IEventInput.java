// Stand-in for the host app's player API (com.velreren.sdk.player): the host's key input for the player.
package com.velreren.sdk.player;

import android.view.KeyEvent;

public interface IEventInput extends ISeekOverlay {
    void setSourceType(SourceType sourceType);

    void setOnUserPlayPauseListener(OnUserPlayPauseListener listener);

    void setSeekEnabled(boolean enabled);

    boolean dispatchKeyEvent(KeyEvent event);
}
