// Stand-in for the host app's old log report library (com.velreren.reportold.upload.config): what an upload includes.
package com.velreren.reportold.upload.config;

public class UploadOption {
    private boolean mIsUploadLogcat;

    public void setIsUploadLogcat(boolean isUploadLogcat) {
        mIsUploadLogcat = isUploadLogcat;
    }

    @Override
    public String toString() {
        return "UploadOption{uploadLogcat=" + mIsUploadLogcat + "}";
    }
}
