// Stand-in for the host app's player API (com.velreren.sdk.player): the buttons of the host's error dialog.
package com.velreren.sdk.player;

public interface ErrorDialogListener {
    void onRetryClicked();

    void onErrorFinished();

    void onReportClicked();
}
