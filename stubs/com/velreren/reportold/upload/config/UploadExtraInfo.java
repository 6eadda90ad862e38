// Stand-in for the host app's old log report library (com.velreren.reportold.upload.config): texts sent beside a feedback.
package com.velreren.reportold.upload.config;

public class UploadExtraInfo {
    private String mApkInfo;
    private String mTVApiRecord;
    private String mExtraInfo;

    public void setApkInfo(String apkInfo) {
        mApkInfo = apkInfo;
    }

    public void setTVApiRecord(String tvApiRecord) {
        mTVApiRecord = tvApiRecord;
    }

    public void setExtraInfo(String extraInfo) {
        mExtraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "UploadExtraInfo{apkInfo=" + mApkInfo + ", tvApiRecord=" + mTVApiRecord + ", extraInfo="
                + mExtraInfo + "}";
    }
}
