/*
 * Value object holding front-ad dimensions and a color, built directly or through a builder whose
 * fields stay 0 when a setter is skipped.
 */
package com.velreren.video.player.ui.ad;

/**
 * Immutable width, height and background color, filled in through AdFrontConfig.Bulider.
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

    /**
     * Package-private builder whose setters return the same instance for chaining. build copies
     * the current values into a new config, so one builder can yield several configs.
     */
    static class Bulider
    {
        private int width;
        private int height;
        private int color;

        public Bulider setWidth(int width)
        {
            this.width = width;
            return this;
        }

        public Bulider setHeight(int height)
        {
            this.height = height;
            return this;
        }

        public Bulider setBackgroundColor(int color)
        {
            this.color = color;
            return this;
        }

        public AdFrontConfig build()
        {
            return new AdFrontConfig(width, height, color);
        }

    }
}
