package com.velreren.video.plugin.upgrade;

/**
 * One upgrade of the plugin as the server describes it.
 */
public class UpgradeInfo {
    public String version;
    public String upgradeType;
    public String downloadUrl;
    public String md5;
    public String description;
    public long fileSize;
}
