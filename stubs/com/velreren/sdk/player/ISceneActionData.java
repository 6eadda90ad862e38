// Stand-in for the host app's player API (com.velreren.sdk.player): one voice (scene) action and what it runs.
package com.velreren.sdk.player;

import com.velreren.sdk.player.data.IVideo;

public interface ISceneActionData {
    enum SceneType {
        NEXT_VIDEO,
        PRE_VIDEO,
        LAST_VIDEO,
        OFF_SKIP_TAIL,
        ON_SKIP_TAIL,
        CHANGE_BITSTREAM,
        SELECT_EPISODE,
        RECOMMEND_LIST
    }

    /** What an action is for: its type, and the bit stream, episode order or recommended video it names. */
    final class SceneKey {
        public final SceneType mType;
        public final BitStream mBitStream;
        public final IVideo mVideo;
        public final int mOrder;

        public SceneKey(SceneType type) {
            this(type, null, null, 0);
        }

        public SceneKey(SceneType type, BitStream bitStream) {
            this(type, bitStream, null, 0);
        }

        public SceneKey(SceneType type, int order) {
            this(type, null, null, order);
        }

        public SceneKey(SceneType type, IVideo video, int order) {
            this(type, null, video, order);
        }

        private SceneKey(SceneType type, BitStream bitStream, IVideo video, int order) {
            mType = type;
            mBitStream = bitStream;
            mVideo = video;
            mOrder = order;
        }
    }

    SceneType getType();

    SceneKey getKey();

    Runnable getActionRunnable();
}
