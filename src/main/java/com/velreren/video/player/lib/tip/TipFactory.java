/*
 * Implements ITipFactory by passing each argument set unchanged to the matching Tip constructor.
 * The defaults of type 1, duration 5 and non-exclusive therefore come from Tip, and each call
 * returns a new instance.
 */
package com.velreren.video.player.lib.tip;

import android.graphics.drawable.Drawable;

import com.velreren.sdk.player.ITip;
import com.velreren.sdk.player.ITipFactory;

/**
 * Default tip factory.
 */
public class TipFactory implements ITipFactory
{
    /**
     * Yields a tip with type 1 and duration 5.
     */
    @Override
    public ITip createTip(CharSequence content, Drawable drawable, Runnable runnable, int width, int height) {
        return new Tip(content, drawable, runnable,width,height);
    }

    @Override
    public ITip createTip(int type, CharSequence content, Drawable drawable, Runnable runnable, int width, int height) {
        return new Tip(type, content, drawable, runnable,width,height);
    }

    @Override
    public ITip createTip(int type, int showDuration, CharSequence content, Drawable drawable, Runnable runnable, int width, int height) {
        return new Tip(type, showDuration, content, drawable, runnable, width,height);
    }

    /**
     * The only overload that can produce an exclusive tip.
     */
    @Override
    public ITip createTip(int type, int showDuration, CharSequence content, Drawable drawable, Runnable runnable, boolean isExclusive, int width, int height) {
        return new Tip(type, showDuration, content, drawable, runnable, isExclusive, width,height);
    }
}
