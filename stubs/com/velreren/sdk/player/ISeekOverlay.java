// Stand-in for the host app's player API (com.velreren.sdk.player): a view that shows the play progress and lets the user seek.
package com.velreren.sdk.player;

public interface ISeekOverlay {
    void setOnUserSeekListener(OnUserSeekListener listener);

    void setProgress(int progress);

    void setMaxProgress(int maxProgress, int maxSeekableProgress);

    void setSecondaryProgress(int percent);

    void setHeadAndTailProgress(int headProgress, int tailProgress);
}
