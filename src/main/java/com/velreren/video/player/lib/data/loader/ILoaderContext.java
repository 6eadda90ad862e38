package com.velreren.video.player.lib.data.loader;

import android.content.Context;

/**
 * What the loaders need from their surroundings: a context for their job controllers and the
 * signed-in user.
 */
public interface ILoaderContext {
    Context getContext();

    boolean isLogin();

    String getUid();

    String getCookie();
}
