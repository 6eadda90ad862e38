/*
 * Collects the server's answer to an upgrade check for one plugin type: onSuccess copies the
 * matching module entry into a new UpgradeInfo stored in the package-visible result field, and
 * onException only logs the error code.
 */
package com.velreren.video.plugin.upgrade;

import android.util.Log;

import com.velreren.tvapi.tv2.model.ModuleUpdate;
import com.velreren.tvapi.tv2.result.ApiResultModuleUpdate;
import com.velreren.video.api.ApiException;
import com.velreren.video.api.IApiCallback;

/**
 * Keeps the server's upgrade entry for one plugin type in result; result stays null when there is
 * none or the request failed.
 */
class UpgradeListener implements IApiCallback<ApiResultModuleUpdate> {
    private final String pluginType;
    /**
     * Set only by onSuccess; it keeps its earlier value when no entry matches.
     */
    UpgradeInfo result;

    UpgradeListener(String pluginType) {
        this.pluginType = pluginType;
    }

    @Override
    public void onSuccess(ApiResultModuleUpdate apiResult) {
        if (apiResult == null || apiResult.data == null) {
            return;
        }
        // There is no break, so when several entries carry the same name the last one wins;
        // entries of other names are skipped.
        for (ModuleUpdate module : apiResult.data) {
            if (pluginType.equals(module.name)) {
                UpgradeInfo info = new UpgradeInfo();
                info.version = module.version;
                info.upgradeType = module.upgradeType;
                info.downloadUrl = module.downloadUrl;
                info.md5 = module.md5;
                info.description = module.description;
                info.fileSize = module.fileSize;
                result = info;
            }
        }
    }

    @Override
    public void onException(ApiException e) {
        Log.d("UpgradeManager", "upgrade check failed: " + e.getCode());
    }
}
