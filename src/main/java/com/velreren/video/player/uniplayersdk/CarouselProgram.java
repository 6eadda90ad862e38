package com.velreren.video.player.uniplayersdk;

/**
 * One program of a carousel channel, as native code delivers it. The be* fields describe the
 * on-demand video behind the program; a zero getBeQid() means a live program.
 */
public class CarouselProgram {
    private long mId;
    private String mName;
    private long mBt;
    private long mEt;
    private long mBeQid;
    private long mBea;
    private long mBeAid;
    private long mBeSid;
    private long mBeCid;
    private long mBeOrder;

    private CarouselProgram() {
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Start time.
     */
    public long getBt() {
        return mBt;
    }

    /**
     * End time.
     */
    public long getEt() {
        return mEt;
    }

    public long getBeQid() {
        return mBeQid;
    }

    public long getBea() {
        return mBea;
    }

    public long getBeAid() {
        return mBeAid;
    }

    public long getBeSid() {
        return mBeSid;
    }

    public long getBeCid() {
        return mBeCid;
    }

    public long getBeOrder() {
        return mBeOrder;
    }
}
