package com.velreren.hcdndownloader;

/**
 * Handed to the native library by HCDNDownloaderTask.RegisterTaskCallback; the library reports a
 * task's progress to it.
 */
public interface IHCDNDownloaderTaskCallBack {
}
