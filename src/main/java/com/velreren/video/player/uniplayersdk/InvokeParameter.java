package com.velreren.video.player.uniplayersdk;

import java.util.Map;

/**
 * One command for the native engine: an inner command code, a plain string parameter and a map
 * of string parameters. UniPlayerSdk.invokeParams hands all three to native code.
 */
public class InvokeParameter {
    private int mCommand;
    private String mParams;
    private Map<String, String> mMapParams;

    public void setCommand(int command) {
        mCommand = command;
    }

    public int getCommand() {
        return mCommand;
    }

    public void setParams(String params) {
        mParams = params;
    }

    public String getParams() {
        return mParams;
    }

    public void setMapParams(Map<String, String> mapParams) {
        mMapParams = mapParams;
    }

    public Map<String, String> getMapParams() {
        return mMapParams;
    }
}
