// Stand-in for the host app's player API (com.velreren.sdk.player): the play list the host asks the player to play.
package com.velreren.sdk.player;

import com.velreren.tvapi.tv2.model.Album;

import java.io.Serializable;
import java.util.List;

public class PlayParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<Album> mContinuePlayList;
    public int mPlayIndex;
    public String mPlayListId;
    public String mPlayListName;
    public String mH5PlayType;
    public String mFrom;
    public boolean mIsPicVertical;

    @Override
    public String toString() {
        return "PlayParams{playListId=" + mPlayListId + ", playListName=" + mPlayListName + ", playIndex="
                + mPlayIndex + ", from=" + mFrom + "}";
    }
}
