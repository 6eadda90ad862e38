/*
 * A chained holder of page settings: each setter stores one value and returns the same object, so
 * the calls can be strung together before the params are handed on. Unset ints stay 0 and unset
 * strings stay null. buySource and requestCode have setters but no getters, so outside this class
 * they show only in toString. The album is read back only as JSON.
 */
package com.velreren.video.player.ui.ad;

import com.alibaba.fastjson.JSON;
import com.velreren.tvapi.tv2.model.Album;

/**
 * Parameters of the purchase web page opened from a front ad's click-through. The setters chain.
 * WebViewController puts from, enter_type, eventid, state, album (as JSON text) and page_type into
 * the page's JSON.
 */
public class WebViewParams {
    private int mPageType;
    private int mEnterType;
    private String mFrom;
    private String mBuySource;
    private Album mAlbum;
    private int mRequestCode;
    private String mEventId;
    private String mState;

    public WebViewParams setPageType(int pageType) {
        mPageType = pageType;
        return this;
    }

    public int getPageType() {
        return mPageType;
    }

    public WebViewParams setEnterType(int enterType) {
        mEnterType = enterType;
        return this;
    }

    public int getEnterType() {
        return mEnterType;
    }

    public WebViewParams setFrom(String from) {
        mFrom = from;
        return this;
    }

    public String getFrom() {
        return mFrom;
    }

    public WebViewParams setBuySource(String buySource) {
        mBuySource = buySource;
        return this;
    }

    public WebViewParams setAlbum(Album album) {
        mAlbum = album;
        return this;
    }

    /**
     * The album as JSON text, or null without an album.
     */
    public String getAlbumJson() {
        // Serialized with fastjson on each call, so changes made to the held album object after
        // setAlbum show up in the next result.
        return mAlbum == null ? null : JSON.toJSONString(mAlbum);
    }

    public WebViewParams setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public WebViewParams setEventId(String eventId) {
        mEventId = eventId;
        return this;
    }

    public String getEventId() {
        return mEventId;
    }

    public WebViewParams setState(String state) {
        mState = state;
        return this;
    }

    public String getState() {
        return mState;
    }

    @Override
    public String toString() {
        // Lists every field except the album.
        return "WebViewParams(page_type=" + mPageType + ", enter_type=" + mEnterType + ", from=" + mFrom
                + ", buy_source=" + mBuySource + ", requestCode=" + mRequestCode + ", eventid=" + mEventId
                + ", state=" + mState + ")";
    }
}
