/*
 * Hosts front-ad overlays inside a LinearLayout. Show, hide, data, listener and screen changes go
 * out to every overlay, while skip, jump, purchase and web view calls reach only the first.
 * mControllerCount is never changed from 1 here, so each rebuild makes exactly one overlay.
 * Overlays are created on the first show or by setThreeDimensional, from state stored by the
 * five-argument constructor, switchScreen, setAdStateChangeListener and setWebViewParams. Calls
 * arriving before that only update stored state or do nothing.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.utils.ListUtils;
import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AdFrontContainer extends LinearLayout implements IAdOverlay
{
    private static final String TAG = "Player/Ui/AdFrontContainer";
    private boolean mIsTouchMode;
    private boolean mIsFullScreen;
    private float mRatio;
    private IAdProfile mAdProfile;
    private OnAdStateChangeListener mAdStateChangeListener;
    private int mControllerCount = 1;
    private List<AdFrontOverlay> mControllers = new ArrayList<AdFrontOverlay>(2);
    private AdUIStyle mAdUiStyle;
    private Context mContext;
    /**
     * Set by the first rebuild; it guards show so later shows reuse the existing overlay instead
     * of replacing it.
     */
    private boolean mInitized;
    /**
     * Kept so a rebuild hands the latest params to the new overlay.
     */
    private WebViewParams mWebViewParams;
    private IPlayerProfile mProfile;
    
    public AdFrontContainer(Context context)
    {
        super(context);
    }

    public AdFrontContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public AdFrontContainer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Only constructor that fills in the context, touch mode, style and both profiles that
     * updateAdFrontOverlay passes to new overlays.
     */
    public AdFrontContainer(Context context, boolean touchMode,
            AdUIStyle style, IAdProfile advProfile,IPlayerProfile playerProfile)
    {
        this(context);
        this.mContext = context;
        this.mIsTouchMode = touchMode;
        this.mAdUiStyle = style;
        this.mAdProfile = advProfile;
        this.mProfile=playerProfile;
    }

    /**
     * The first call builds the overlay in 2D mode, and then the duration is forwarded.
     */
    @Override
    public void show(int duration)
    {
        // overlays are created lazily on first show
        if(!mInitized){
            updateAdFrontOverlay(false);
        }
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "show()");
        }
        
        for(AdFrontOverlay controller : mControllers)
        {
            controller.show(duration);
        }
    }
    
    @Override
    public void hide()
    {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "hide()");
        }
        for(AdFrontOverlay controller : mControllers)
        {
            controller.hide();
        }
    }
    
    /**
     * Before the first show or setThreeDimensional the list is empty, so data set here is dropped.
     * The item is not stored for overlays created later.
     */
    @Override
    public void setAdData(AdItem item)
    {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setAdData() mControllers=" + mControllers.size());
        }
        
        for(AdFrontOverlay controller : mControllers)
        {
            controller.setAdData(item);
        }
    }
    
    public void setThreeDimensional(boolean enable)
    {
        updateAdFrontOverlay(enable);
    }
    
    /**
     * Clears the list and child views first, so calling it again replaces the overlay rather than
     * adding another. Ad data set on the old overlay is not carried over.
     */
    private void updateAdFrontOverlay(boolean enable)
    {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "updateAdFrontOverlay() =" + enable);
        }
        mInitized=true;
        mControllers.clear();
        removeAllViews();
        for(int i=0; i<mControllerCount; i++)
        {
            AdFrontOverlay controller = new AdFrontOverlay(mContext, mIsTouchMode, mAdUiStyle, mAdProfile,mProfile,mWebViewParams);
            controller.setAdStateChangeListener(mAdStateChangeListener);
            controller.setThreeDimensional(enable);
            controller.switchScreen(mIsFullScreen, mRatio);
            mControllers.add(controller);
            addView(controller, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        }
    }

    /**
     * State is saved so that an overlay created later starts in the same screen mode and ratio.
     */
    public void switchScreen(boolean isFullScreen, float zoomRatio)
    {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "switchScreen() isFullScreen=" + isFullScreen + ", zoomRatio=" + zoomRatio);
        }
        this.mIsFullScreen = isFullScreen;
        this.mRatio = zoomRatio;
        for(AdFrontOverlay controller : mControllers)
        {
            controller.switchScreen(isFullScreen, zoomRatio);
        }
    }

    @Override
    public void setAdStateChangeListener(OnAdStateChangeListener listener)
    {
        // Stored so overlays created later get the same listener.
        this.mAdStateChangeListener = listener;
        for(AdFrontOverlay controller : mControllers)
        {
            controller.setAdStateChangeListener(listener);
        }
    }
    
    /**
     * Returns false when no overlay exists yet; otherwise it gives the first overlay's answer.
     */
    public boolean isEnableJump()
    {
        boolean jump = false;
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null)
                jump = overlay.isEnableJump();
        }
        
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "isEnableJump() jump=" + jump);
        }
        
        return jump;
    }
    
    public void jumpFrontAd()
    {
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                overlay.jumpFrontAd();
            }
        }
    }
    public void hideJumpImg(){
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                overlay.hideJumpImg();
            }
        }
        
    }
    /**
     * Returns -1 when no overlay exists; any other value comes straight from the first overlay.
     */
    public int getJumpImgShow(){
        int jumpShow = -1;
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                jumpShow = overlay.getJumpImgShow();
            }
        }
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "isJumpImgShow() show=" + jumpShow);
        }
        
        return jumpShow;
    }

    /**
     * Only the first overlay is told of the change, and from and to pass through unchanged.
     */
    public void adChange(int from, int to)
    {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "adChange()");
        }
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                overlay.adChange(from,to);
            }
        }
    }
    
    public void skipAd(){
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                overlay.skipAd();
            }
        }
    }

    /**
     * Stored before forwarding, so an overlay created later by show or setThreeDimensional
     * receives the same params.
     */
    public void setWebViewParams(WebViewParams webViewParams)
    {
        this.mWebViewParams = webViewParams;
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                overlay.setWebViewParams(webViewParams);
            }
        }
    }
    
    public void startPurchasePage()
    {
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                overlay.startPurchasePage();
            }
        }
    }

    /**
     * As with getJumpImgShow, -1 means no overlay has been built yet.
     */
    public int getJumpImgState()
    {
        int jumpState = -1;
        if(!ListUtils.isEmpty(mControllers)){
            AdFrontOverlay overlay = mControllers.get(0);
            if(overlay!=null){
                jumpState = overlay.getJumpImgState();
            }
        }
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "isJumpImgShow() state=" + jumpState);
        }
        return jumpState;
    }

}
