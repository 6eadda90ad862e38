// Stand-in for the host app's player API (com.velreren.sdk.player): one definition (bit stream) of a video.
package com.velreren.sdk.player;

public class BitStream {
    /** Definitions grow with quality; this one is 4K. */
    public static final int DEFINITION_4K = 10;

    private final int mDefinition;
    private final int mCodecType;
    private final int mAudioType;
    private final int mPlayType;
    private final boolean mIsVip;

    /**
     * codecType 1 is H.265, audioType 1 is Dolby; playType 1 means the user may play the stream,
     * 0 that it is refused (a VIP stream for a user without VIP rights).
     */
    public BitStream(int definition, int codecType, int audioType, int playType, boolean isVip) {
        mDefinition = definition;
        mCodecType = codecType;
        mAudioType = audioType;
        mPlayType = playType;
        mIsVip = isVip;
    }

    /** The bid the servers and pingbacks know the stream by; -1 for no stream. */
    public static int getBid(BitStream bitStream) {
        return bitStream != null ? bitStream.mDefinition : -1;
    }

    public int getDefinition() {
        return mDefinition;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public int getAudioType() {
        return mAudioType;
    }

    public int getPlayType() {
        return mPlayType;
    }

    public boolean isVip() {
        return mIsVip;
    }

    public boolean is4K() {
        return mDefinition == DEFINITION_4K;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BitStream)) {
            return false;
        }
        BitStream other = (BitStream) o;
        return mDefinition == other.mDefinition && mCodecType == other.mCodecType
                && mAudioType == other.mAudioType;
    }

    @Override
    public int hashCode() {
        return (mDefinition * 31 + mCodecType) * 31 + mAudioType;
    }

    @Override
    public String toString() {
        return "BitStream{definition=" + mDefinition + ", codecType=" + mCodecType + ", audioType="
                + mAudioType + ", playType=" + mPlayType + ", vip=" + mIsVip + "}";
    }
}
