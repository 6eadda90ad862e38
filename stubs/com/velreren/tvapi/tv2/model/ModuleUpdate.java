// Stand-in for the video servers' client (com.velreren.tvapi): an available upgrade of one module (plug-in).
package com.velreren.tvapi.tv2.model;

/** fileSize is in bytes. */
public class ModuleUpdate {
    public String name;
    public String version;
    public String upgradeType;
    public String downloadUrl;
    public String md5;
    public String description;
    public long fileSize;

    @Override
    public String toString() {
        return "ModuleUpdate{name=" + name + ", version=" + version + ", url=" + downloadUrl + "}";
    }
}
