/*
 * Holds a star's id, name and cover URL together with a list of article videos. The list is shared
 * state, so reading and replacing it are synchronized on the instance.
 */
package com.velreren.video.player.lib.data.provider;

import com.velreren.sdk.player.data.IStarData;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.video.player.lib.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class StarData implements IStarData
{

    private String mStarID;
    private String mStarName;
    private String mStarCoverURL;
    /**
     * Starts empty, so getStarArticles returns an empty list before setArticles is called.
     */
    private List<IVideo> mStarArticles = new ArrayList<IVideo>();

    public StarData(String starID, String starName, String starCoverURL)
    {
        mStarID = starID;
        mStarName = starName;
        mStarCoverURL = starCoverURL;
    }

    @Override
    public synchronized List<IVideo> getStarArticles()
    {
        return new ArrayList<IVideo>(mStarArticles);
    }

    @Override
    public String getStarCover()
    {
        return mStarCoverURL;
    }

    @Override
    public String getStarID()
    {
        return mStarID;
    }

    @Override
    public String getStarName()
    {
        return mStarName;
    }
    /**
     * Replaces the whole article list. Clearing is skipped when it is already empty, which leaves
     * the same result, and the new items are then appended in order.
     */
    public synchronized void setArticles(List<IVideo> list) {
        if (! ListUtils.isEmpty(mStarArticles)){
            mStarArticles.clear();
        }
        mStarArticles.addAll(list);
    }

    @Override
    public String toString() {
        return "StarData{" +
                ", mStarID='" + mStarID + '\'' +
                ", mStarName='" + mStarName + '\'' +
                ", mStarCoverURL='" + mStarCoverURL + '\'' +
                "mStarArticles=" + mStarArticles +
                '}';
    }
}
