// Stand-in for the video servers' client (com.velreren.tvapi): the answer of TVApi.moduleUpdate.
package com.velreren.tvapi.tv2.result;

import com.velreren.tvapi.tv2.model.ModuleUpdate;
import com.velreren.video.api.ApiResult;

import java.util.List;

/** One entry per requested module that has a newer version; empty when all are current. */
public class ApiResultModuleUpdate extends ApiResult {
    public List<ModuleUpdate> data;

    @Override
    public String toString() {
        return "ApiResultModuleUpdate{data=" + data + "}";
    }
}
