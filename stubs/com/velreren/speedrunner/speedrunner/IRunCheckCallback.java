// Stand-in for the net doctor library (com.velreren.speedrunner.speedrunner): progress and result of a check.
package com.velreren.speedrunner.speedrunner;

public interface IRunCheckCallback {
    void onTestResult(String step, String result);

    void onDownloadProgress(String url, int progress, int speed);

    void onReportStatus(String step, int status);

    /** The check ended; result is its report (JSON). */
    void onSuccess(int code, int stepCount, String result);

    /** The check could not end; message is the report or the reason. */
    void onFailed(String message);

    void onSendLogResult(int result);
}
