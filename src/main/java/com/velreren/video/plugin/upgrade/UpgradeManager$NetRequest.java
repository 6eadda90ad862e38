package com.velreren.video.plugin.upgrade;

import android.content.Context;
import android.util.Log;

import com.velreren.tvapi.tv2.TVApi;

import org.json.JSONException;
import org.json.JSONObject;

class UpgradeManager$NetRequest
{
    private final Context context;

    public UpgradeManager$NetRequest(Context paramContext)
    {
        this.context = paramContext;
    }

    /**
     * Sends {plugin_type: version_info} as one JSON string and returns whatever the listener
     * holds. A null plugin_type makes put throw JSONException, so no request is sent.
     */
    public UpgradeInfo requestUpgrade(String plugin_type,String version_info)
    {
    	
    	Log.d("UpgradeManager", "requestUpgradeCheck()! myListener classLoader="+UpgradeListener.class.getClassLoader().toString());
      UpgradeListener listener = new UpgradeListener(plugin_type);
      
      JSONObject object = new JSONObject();
		try {
			object.put(plugin_type, version_info);
			TVApi.moduleUpdate.callSync(listener, new String[] { object
					.toString() });
		} catch (JSONException e) {
			e.printStackTrace();
		}
       
      return listener.result;
    }
}
