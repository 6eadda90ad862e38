// Stand-in for the video servers' client (com.velreren.tvapi): the answer of BOSSHelper.authVipLiveProgram (its body is not read).
package com.velreren.tvapi.vrs.result;

import com.velreren.video.api.ApiResult;

/** The stand-in authorizes nobody, so this answer is never sent. */
public class ApiResultAuthVipVideo extends ApiResult {
}
