// Stand-in for the host app's web view library (com.velreren.video.webview.core): the calls a page makes through its JS bridge.
package com.velreren.video.webview.core;

public interface WebSDKFunContract {
    interface IFunBase {
        String getParams();

        String getUserInfoParams(String paramJson);

        void finish();
    }

    interface IFunLoad {
        void onLoadCompleted();

        void onLoadFailed(String jsonParams);
    }

    interface IFunUser {
        void onLoginSuccess(String jsonParams);

        void setActivityResult(String jsonParams, int resultCode);
    }
}
