package com.velreren.video.plugin.upgrade;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Checks for plugin upgrades and keeps the latest answer in one UpgradeState, the same object
 * getUpgradeInfo returns.
 */
public class UpgradeManager
{
    private final ExecutorService executor;
    private long lastCheckTime = 0L;
    private final UpgradeState upgradeState;
    private Context context;
    private final UpgradeManager$NetRequest netRequest;

    public UpgradeManager(Context application)
    {
    	context=application;
    	executor= Executors.newFixedThreadPool(1);
    	upgradeState= new UpgradeState();
    	netRequest= new UpgradeManager$NetRequest(context);
    }

    /**
     * Runs on the calling thread and waits for the network request.
     */
    public void checkUpgrade(final String plugin_type,final String version_info)
    {
    	doCheckUpgrade(plugin_type,version_info);
   }

    /**
     * An upgrade counts as available once a download URL has been stored.
     */
    public boolean hasUpgradeInfo()
    {
        return upgradeState.getDownloadUrl() != null;
    }

    public UpgradeState getUpgradeInfo()
    {
        return upgradeState;
    }

    private void doCheckUpgrade(final String plugin_type,final String version_info)
    {
      Log.d("UpgradeManager", "checkRequest begin!");
      
      // A request goes out only when more than 120000 ms (2 minutes) have passed since
      // lastCheckTime. With lastCheckTime at 0, the first check passes.
      if (System.currentTimeMillis() - lastCheckTime > 120000L) {
          lastCheckTime = System.currentTimeMillis();
          Log.d("UpgradeManager", "checkRequest to netRequest!");
          UpgradeInfo info = netRequest.requestUpgrade(plugin_type,version_info);
          // A null answer leaves the earlier state as it was.
          if (info != null) {
              
             updateState(upgradeState, info);
          }
      }
      Log.d("UpgradeManager", "checkRequest end!");
    }

    /**
     * Copies every field, so null fields in info overwrite earlier values.
     */
    private void updateState(UpgradeState upgradeState2, UpgradeInfo info)
    {
        upgradeState2.setVersion(info.version);
        upgradeState2.setUpgradeType(info.upgradeType);
        upgradeState2.setDownloadUrl(info.downloadUrl);
        upgradeState2.setMd5(info.md5);
        upgradeState2.setDescription(info.description);
        upgradeState2.setFileSize(info.fileSize);
    }

    
}
