// Stand-in for the native player engine (libuniplayer_jni): the engine side of CarouselProgramListManager's native method, as a Robolectric shadow.
package com.velreren.nativeengine;

import com.velreren.tvapi.Catalog;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.tvapi.vrs.model.ProgramCarousel;
import com.velreren.video.player.uniplayersdk.CarouselProgram;
import com.velreren.video.player.uniplayersdk.CarouselProgramListManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers with one round of the channel's programs from the server stand-in's catalog, from the one
 * on the air now, on a thread of its own. A program with a catalog video carries it in the be*
 * fields; one without is a live program (getBeQid() 0). An unknown channel has no programs.
 */
@Implements(value = CarouselProgramListManager.class, isInAndroidSdk = false)
public class ShadowCarouselProgramListManager {

    @Implementation
    protected void native_fetchProgramList(final String channelId,
            final CarouselProgramListManager.OnDataReadyListener listener) {
        ShadowUniPlayerSdk.log("fetchProgramList: " + channelId);
        new Thread(new Runnable() {
            public void run() {
                List<CarouselProgram> programs = new ArrayList<CarouselProgram>();
                List<ProgramCarousel> list = Catalog.get().programList(channelId, System.currentTimeMillis());
                for (int i = 0; list != null && i < list.size(); i++) {
                    programs.add(toProgram(list.get(i).getAlbum()));
                }
                listener.onDataReady(channelId, programs);
            }
        }, "carousel-programs").start();
    }

    private static CarouselProgram toProgram(Album album) {
        CarouselProgram program = ReflectionHelpers.callConstructor(CarouselProgram.class);
        ReflectionHelpers.setField(program, "mId", parse(album.program_id));
        ReflectionHelpers.setField(program, "mName", album.name);
        ReflectionHelpers.setField(program, "mBt", parse(album.sliveTime));
        ReflectionHelpers.setField(program, "mEt", parse(album.eliveTime));
        if (album.tvQid != null) {
            ReflectionHelpers.setField(program, "mBeQid", parse(album.tvQid));
            ReflectionHelpers.setField(program, "mBea", (long) album.isSeries);
            ReflectionHelpers.setField(program, "mBeAid", parse(album.qpId));
            ReflectionHelpers.setField(program, "mBeSid", parse(album.sourceCode));
            ReflectionHelpers.setField(program, "mBeCid", (long) album.chnId);
            ReflectionHelpers.setField(program, "mBeOrder", (long) album.order);
        }
        return program;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
