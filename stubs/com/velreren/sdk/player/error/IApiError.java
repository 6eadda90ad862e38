// Stand-in for the host app's player error API (com.velreren.sdk.player.error): an error answer of the video servers.
package com.velreren.sdk.player.error;

import com.velreren.video.api.ApiException;

public interface IApiError {
    ApiException getApiException();
}
