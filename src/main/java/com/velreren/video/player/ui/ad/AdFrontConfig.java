package com.velreren.video.player.ui.ad;

/**
 * Immutable width, height and background color, filled in through AdFrontConfig$Bulider.
 */
public class AdFrontConfig
{
    private int mWidth;
    private int mHeight;
    private int mColor;

    public AdFrontConfig(int width, int height, int color)
    {
        this.mWidth = width;
        this.mHeight = height;
        this.mColor = color;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public int getBackgroundColor()
    {
        return mColor;
    }
}
