// Stand-in for the video servers' client (com.velreren.tvapi): one recorded request and its answer.
package com.velreren.tvapi.log;

public class TVApiLogModel {
    private final String mUrl;
    private final String mResponse;

    TVApiLogModel(String url, String response) {
        mUrl = url;
        mResponse = response;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getResponse() {
        return mResponse;
    }
}
