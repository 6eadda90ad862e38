/*
 * Holds the data for one tip the player can show: text, an optional drawable with its width and
 * height, a runnable, a type, a display duration and an exclusive flag. All fields are set at
 * construction, and only the exclusive flag can change afterwards through its setter. The shorter
 * constructors chain to the seven-argument one, filling in duration 5 and, for the shortest, type
 * 1. Those constructors leave the exclusive flag false. toString reports content, type, duration,
 * drawable and runnable, but not size or exclusivity.
 */
package com.velreren.video.player.lib.tip;

import android.graphics.drawable.Drawable;

import com.velreren.sdk.player.ITip;

public class Tip implements ITip
{
    private CharSequence mContent;
    private int mType;
    /**
     * The initializer is always replaced by a constructor argument; the shorter constructors pass
     * 5 themselves.
     */
    private int mShowDuration = 5;
    private boolean mIsExclusive;
    private Drawable mDrawable;
    private Runnable mRunnable;
    private int mWidth;
    private int mHeight;

    public Tip(int type, int showDuration, CharSequence content, Drawable drawable, Runnable runnable, int width, int height) {
        mType = type;
        mShowDuration = showDuration;
        mContent = content;
        mDrawable = drawable;
        mRunnable = runnable;
        mWidth = width;
        mHeight = height;
    }

    /**
     * Same as the seven-argument form, plus the exclusive flag, which is set through
     * setIsExclusive.
     */
    public Tip(int type, int showDuration, CharSequence content, Drawable drawable, Runnable runnable, boolean isExclusive, int width, int height) {
        mType = type;
        mShowDuration = showDuration;
        mContent = content;
        mDrawable = drawable;
        mRunnable = runnable;
        mWidth = width;
        mHeight = height;
        setIsExclusive(isExclusive);
    }

    public Tip(int type, CharSequence content, Drawable drawable, Runnable runnable, int width, int height) {
        this(type, 5, content, drawable, runnable, width, height);
    }


    /**
     * For example, new Tip(text, null, null, 0, 0) gives type 1, duration 5 and a non-exclusive
     * tip.
     */
    public Tip(CharSequence content, Drawable drawable, Runnable runnable, int width, int height) {
        this(1, 5, content, drawable, runnable, width, height);
    }

    public int getTipType() {
        return mType;
    }

    public int getShowDuration() {
        return mShowDuration;
    }

    public CharSequence getContent() {
        return mContent;
    }

    public boolean isExclusive() {
        return mIsExclusive;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    /**
     * Returns the size passed in by the caller; nothing here checks it against the drawable
     * itself.
     */
    public int getDrawableHeight() {
        return mHeight;
    }

    public int getDrawableWidth() {
        return mWidth;
    }

    public void setIsExclusive(boolean isExclusive) {
        mIsExclusive = isExclusive;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Tip@").append(Integer.toHexString(hashCode()))
                .append("{")
                .append("content:").append(mContent)
                .append(", type:").append(mType)
                .append(", duration:").append(mShowDuration)
                .append(", drawable:").append(mDrawable)
                .append(", runnable:").append(mRunnable)
                .append("}").toString();
    }
}
