package com.velreren.video.player.ui.ad;

/**
 * Any field not set stays 0 in the built config.
 */
class AdFrontConfig$Bulider
{
    private int width;
    private int height;
    private int color;

    public AdFrontConfig$Bulider setWidth(int width)
    {
        this.width = width;
        return this;
    }

    public AdFrontConfig$Bulider setHeight(int height)
    {
        this.height = height;
        return this;
    }

    public AdFrontConfig$Bulider setBackgroundColor(int color)
    {
        this.color = color;
        return this;
    }

    /**
     * Each call returns a new config from the current values, so one builder can produce several
     * configs.
     */
    public AdFrontConfig build()
    {
        return new AdFrontConfig(width, height, color);
    }

}
