// Stand-in for the host app's old log report library (com.velreren.reportold.upload): the result of sending a feedback.
package com.velreren.reportold.upload;

public interface IFeedbackResultCallback {
    /** The feedback was sent; feedbackId names it. */
    void onSendSuccess(String feedbackId);

    void onSendFail(String reason);
}
