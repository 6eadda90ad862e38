// Stand-in for the video servers' client (com.velreren.tvapi): the answer of VrsHelper.programListCarousel.
package com.velreren.tvapi.vrs.result;

import com.velreren.tvapi.vrs.model.ProgramCarousel;
import com.velreren.video.api.ApiResult;

import java.util.List;

public class ApiResultProgramListCarousel extends ApiResult {
    private final List<ProgramCarousel> mPrograms;

    public ApiResultProgramListCarousel(List<ProgramCarousel> programs) {
        mPrograms = programs;
    }

    public List<ProgramCarousel> getProgramList() {
        return mPrograms;
    }

    @Override
    public String toString() {
        return "ApiResultProgramListCarousel{programs=" + mPrograms + "}";
    }
}
