// Stand-in for the host app's player API (com.velreren.sdk.player): makes tips for the host.
package com.velreren.sdk.player;

import android.graphics.drawable.Drawable;

public interface ITipFactory {
    ITip createTip(CharSequence content, Drawable drawable, Runnable runnable, int width, int height);

    ITip createTip(int type, CharSequence content, Drawable drawable, Runnable runnable, int width, int height);

    ITip createTip(int type, int showDuration, CharSequence content, Drawable drawable, Runnable runnable, int width,
            int height);

    ITip createTip(int type, int showDuration, CharSequence content, Drawable drawable, Runnable runnable,
            boolean isExclusive, int width, int height);
}
