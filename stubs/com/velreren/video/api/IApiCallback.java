// Stand-in for the host app's server API (com.velreren.video.api): the answer to one server request.
package com.velreren.video.api;

public interface IApiCallback<T> {
    void onSuccess(T result);

    void onException(ApiException e);
}
