package com.velreren.hcdndownloader;

/**
 * Handed to the native library by CheckQSV.RegisterCheckCallback; the library reports the check
 * to it.
 */
public interface ICubeCheckQSVCallBack {
}
