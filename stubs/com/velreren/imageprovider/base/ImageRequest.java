// Stand-in for the host app's image loader (com.velreren.imageprovider.base): which image to load.
package com.velreren.imageprovider.base;

public class ImageRequest {
    private final String mUrl;

    public ImageRequest(String url) {
        mUrl = url;
    }

    /** The very string given to the constructor. */
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "ImageRequest{" + mUrl + "}";
    }
}
