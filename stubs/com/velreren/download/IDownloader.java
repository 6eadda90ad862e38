// Stand-in for the host app's downloader (com.velreren.download): the downloader.
package com.velreren.download;

import com.velreren.download.base.FileRequest;
import com.velreren.download.base.IGifCallback;

public interface IDownloader {
    void loadGif(FileRequest request, IGifCallback callback);
}
