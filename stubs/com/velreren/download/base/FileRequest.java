// Stand-in for the host app's downloader (com.velreren.download.base): which file to fetch.
package com.velreren.download.base;

public class FileRequest {
    private final String mUrl;

    public FileRequest(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "FileRequest{" + mUrl + "}";
    }
}
