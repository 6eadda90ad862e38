// Stand-in for the host app's old log report library (com.velreren.reportold): records each feedback, sends nothing.
package com.velreren.reportold;

import com.velreren.reportold.upload.IFeedbackResultCallback;
import com.velreren.reportold.upload.config.UploadExtraInfo;
import com.velreren.reportold.upload.config.UploadOption;
import com.velreren.reportold.upload.feedback.Feedback;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class LogRecord {
    private static final String TAG = "LogRecord(old)";
    private static final List<String> sSentFeedbacks = Collections.synchronizedList(new ArrayList<String>());

    /** Records the feedback under a new id, then tells the callback it was sent. */
    public static void sendFeedback(UploadExtraInfo extraInfo, UploadOption option, Feedback feedback,
            IFeedbackResultCallback callback) {
        String feedbackId = UUID.randomUUID().toString();
        sSentFeedbacks.add(feedbackId + " " + feedback + " " + option + " " + extraInfo);
        LogUtils.d(TAG, "sendFeedback: recorded " + feedbackId + " " + feedback);
        if (callback != null) {
            callback.onSendSuccess(feedbackId);
        }
    }

    /** The feedbacks sent so far, oldest first (for tests and the example). */
    public static List<String> getSentFeedbacks() {
        synchronized (sSentFeedbacks) {
            return new ArrayList<String>(sSentFeedbacks);
        }
    }
}
