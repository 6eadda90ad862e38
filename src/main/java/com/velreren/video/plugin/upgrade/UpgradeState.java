/*
 * Holds the fields of an upgrade answer, set one by one through setters; only the download URL has
 * a getter, and toString prints every field for logs.
 */
package com.velreren.video.plugin.upgrade;

/**
 * The latest upgrade answer UpgradeManager has kept.
 */
public class UpgradeState {
    private String version;
    private String upgradeType;
    private String downloadUrl;
    private String md5;
    private String description;
    private long fileSize;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpgradeType(String upgradeType) {
        this.upgradeType = upgradeType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Stores the value as given, null included; no check is made on the URL.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        // A field never set prints as null, or 0 for fileSize, since nothing gives the fields
        // defaults.
        return "UpgradeState{version=" + version + ", upgradeType=" + upgradeType + ", downloadUrl="
                + downloadUrl + ", md5=" + md5 + ", description=" + description + ", fileSize=" + fileSize + "}";
    }
}
