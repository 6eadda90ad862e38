// Stand-in for the host app's downloader (com.velreren.download.base): the result of one GIF load.
package com.velreren.download.base;

import pl.droidsonroids.gif.GifDrawable;

public interface IGifCallback {
    void onSuccess(FileRequest request, GifDrawable result);

    void onFailure(FileRequest request, Exception e);
}
