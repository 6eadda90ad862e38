// Stand-in for the video servers' client (com.velreren.tvapi): the callback of the VRS, BOSS and passport requests.
package com.velreren.tvapi.vrs;

import com.velreren.video.api.ApiResult;
import com.velreren.video.api.IApiCallback;

public interface IVrsCallback<T extends ApiResult> extends IApiCallback<T> {
}
