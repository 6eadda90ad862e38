// Stand-in for the video servers' client (com.velreren.tvapi): one entry of an album's episode list.
package com.velreren.tvapi.tv2.model;

import java.io.Serializable;

/** type 1 is a feature episode; any other type is a side video (trailer, extra). */
public class Episode implements Serializable {
    private static final long serialVersionUID = 1L;

    public String tvQid;
    public String vid;
    public int type;
    public String albumName;
    public String len;
    public int order;
    public String pic;
    public String focus;
    public String name;
    public String year;
    public String shortName;
    public int tvIsPurchase;
    public VipInfo vipInfo;

    public boolean isFlower() {
        return type != 1;
    }

    @Override
    public String toString() {
        return "Episode{tvQid=" + tvQid + ", order=" + order + ", name=" + name + ", type=" + type + "}";
    }
}
