// Stand-in for the host app's old log report library (com.velreren.reportold.upload.feedback): where a feedback was started.
package com.velreren.reportold.upload.feedback;

public enum FeedbackEntry {
    LOG_RECORD
}
