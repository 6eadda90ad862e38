// Stand-in for the host app's old log report library (com.velreren.reportold.upload.feedback): one feedback.
package com.velreren.reportold.upload.feedback;

public class Feedback {
    private final FeedbackType mType;
    private final FeedbackEntry mEntry;
    private final String mText;
    private final String mVersion;

    public Feedback(FeedbackType type, FeedbackEntry entry, String text, String version) {
        mType = type;
        mEntry = entry;
        mText = text;
        mVersion = version;
    }

    @Override
    public String toString() {
        return "Feedback{type=" + mType + ", entry=" + mEntry + ", text=" + mText + ", version=" + mVersion + "}";
    }
}
