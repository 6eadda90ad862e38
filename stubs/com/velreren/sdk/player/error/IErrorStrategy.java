// Stand-in for the host app's player error API (com.velreren.sdk.player.error): the host's way of showing each kind of playback error (dialogs, toasts, network diagnosis).
package com.velreren.sdk.player.error;

import android.view.KeyEvent;

import com.velreren.report.core.upload.feedback.FeedBackRecord;
import com.velreren.sdk.player.ErrorDialogListener;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.tvapi.tv2.model.Album;

public interface IErrorStrategy {
    /** What the host's network diagnosis reports about the playback. */
    interface IDiagnoseInfoProvider {
        Album getAlbum();

        int getBid();

        int getDiagnosePosition();

        int getPlayerType();
    }

    /** Told as the host's network diagnosis goes on. */
    interface IDiagnoseListener {
        IDiagnoseInfoProvider getDiagnoseInfoProvider();

        void onDiagnosePreparing();

        void onDiagnoseStarted();

        void onDiagnoseCanceled();
    }

    // Set up
    void setErrorDialogListener(ErrorDialogListener listener);

    void setDiagnoseListener(IDiagnoseListener listener);

    void setFeedbackCallback(IFeedbackCallback callback);

    void setFeedBackRecord(FeedBackRecord record);

    void setEventId(String eventId);

    void setToastEnabled(boolean enabled);

    /** True when the key was used by the error shown (e.g. a dialog's buttons). */
    boolean handleKeyEvent(KeyEvent event);

    void onErrorClicked();

    void clearCurrentDialog();

    // Network
    void handleNetworkError(int netState);

    void handleNetworkConnected(int netType, boolean isPrepared);

    // Server answers
    /** True when the server's message was shown. */
    boolean handleWithServerMsg(IVideo video, ISdkError error, String log);

    void handleCommonApiError(IApiError apiError, String errorMsg, String snapshot);

    void handleVipAccountError(String serverCode);

    void handleUserVipStatusIncorrectError(IVideo video);

    void handleInvalidTvQidError();

    void handleVideoOfflineError(IApiError apiError, String snapshot, String errorMsg);

    void handleForeignIpError(IApiError apiError, String snapshot, String errorMsg);

    void handleCopyrightRestrictionError(boolean flag, IApiError apiError, String snapshot, String errorMsg);

    // Live and carousel
    void handleLiveCommonError(String code, IApiError apiError, String snapshot, String errorMsg);

    void handleLiveCopyrightRestrictionError(IApiError apiError, String snapshot, String errorMsg);

    void handleLiveProgramFinished(IVideo video);

    void handlePushLiveError();

    void handleCarouselCommonError(IApiError apiError, String snapshot, String errorMsg);

    void handleCarouselNativePlayerBlockError(String snapshot, String errorMsg);

    // Players
    void handleNativePlayerBlockError(String snapshot, String errorMsg);

    void handleNativePlayer4016Error(String snapshot, String errorMsg);

    void handleNativePlayer4011And4012Error(String snapshot, String errorMsg);

    void handleNativePlayerCommonError(String module, String snapshot, String errorMsg, int type);

    void handleSystemPlayerCommonError(String module, String snapshot, String errorMsg);

    void handleDRMCommonError(String drmCode, String snapshot, String errorMsg);

    // Preview
    void handlePreviewFinished(IVideo video);
}
