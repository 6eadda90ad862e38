/*
 * Asks a remote service whether a plugin has an upgrade and keeps the latest answer in one shared
 * UpgradeState. checkUpgrade runs on the calling thread and allows at most one request per two
 * minutes. NetRequest sends the plugin type and version through TVApi and reads the reply from a
 * listener, and a non-null reply overwrites every field of the state. Callers then query
 * hasUpgradeInfo or getUpgradeInfo.
 */
package com.velreren.video.plugin.upgrade;

import android.content.Context;
import android.util.Log;

import com.velreren.tvapi.tv2.TVApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpgradeManager
{
    private final ExecutorService executor;
    /**
     * Time in milliseconds of the last request that passed the throttle; the initial 0 lets the
     * first check through.
     */
    private long lastCheckTime = 0L;
    private final UpgradeState upgradeState;
    private Context context;
    private final NetRequest netRequest;

    public UpgradeManager(Context application)
    {
    	context=application;
    	executor= Executors.newFixedThreadPool(1);
    	upgradeState= new UpgradeState();
    	netRequest= new NetRequest(context);
    }

    public void checkUpgrade(final String plugin_type,final String version_info)
    {
    	doCheckUpgrade(plugin_type,version_info);
   }

    public boolean hasUpgradeInfo()
    {
        // True when the last applied reply carried a download URL; null replies leave earlier
        // state in place.
        return upgradeState.getDownloadUrl() != null;
    }

    public UpgradeState getUpgradeInfo()
    {
        return upgradeState;
    }

    private void doCheckUpgrade(final String plugin_type,final String version_info)
    {
      Log.d("UpgradeManager", "checkRequest begin!");
      
      // 120000 ms is two minutes. The timestamp is recorded before the request, so a failed or
      // empty request still suppresses retries for the full two minutes.
      if (System.currentTimeMillis() - lastCheckTime > 120000L) {
          lastCheckTime = System.currentTimeMillis();
          Log.d("UpgradeManager", "checkRequest to netRequest!");
          UpgradeInfo info = netRequest.requestUpgrade(plugin_type,version_info);
          if (info != null) {
              
             updateState(upgradeState, info);
          }
      }
      Log.d("UpgradeManager", "checkRequest end!");
    }

    private void updateState(UpgradeState state, UpgradeInfo info)
    {
        state.setVersion(info.version);
        state.setUpgradeType(info.upgradeType);
        state.setDownloadUrl(info.downloadUrl);
        state.setMd5(info.md5);
        state.setDescription(info.description);
        state.setFileSize(info.fileSize);
    }

    static class NetRequest
    {
        private final Context context;

        public NetRequest(Context context)
        {
            this.context = context;
        }

        public UpgradeInfo requestUpgrade(String plugin_type,String version_info)
        {
        	
        	Log.d("UpgradeManager", "requestUpgradeCheck()! myListener classLoader="+UpgradeListener.class.getClassLoader().toString());
          UpgradeListener listener = new UpgradeListener(plugin_type);
          
          JSONObject object = new JSONObject();
    		try {
    			// The request body is a JSON object that maps the plugin type to its version
    			// string.
    			object.put(plugin_type, version_info);
    			TVApi.moduleUpdate.callSync(listener, new String[] { object
    					.toString() });
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
           
          // The result is whatever the listener holds after callSync returns, including after a
          // JSONException skipped the call.
          return listener.result;
        }
    }
}
