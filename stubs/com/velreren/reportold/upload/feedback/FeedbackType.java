// Stand-in for the host app's old log report library (com.velreren.reportold.upload.feedback): kinds of feedback.
package com.velreren.reportold.upload.feedback;

public enum FeedbackType {
    COMMON
}
