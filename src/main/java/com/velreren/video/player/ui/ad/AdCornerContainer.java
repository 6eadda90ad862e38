/*
 * Holds one or two corner ad overlays in a horizontal LinearLayout and forwards each call to every
 * one of them. The overlay list starts empty and is filled only by setThreeDimensional. That
 * rebuild uses the stored touch mode, style, profile, listener and screen state. Until it runs,
 * show, hide and the other forwards do nothing. setAdData also starts an asynchronous QR image
 * load, and the result goes to whichever overlays are held when it arrives.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velreren.video.player.ads.IAdProfile;
import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AdCornerContainer extends LinearLayout 
{
    private static final String TAG = "Player/Ui/AdCornerContainer";
    private boolean mIsTouchMode;
    private OnAdStateChangeListener mAdStateChangeListener;
    private IAdProfile mAdProfile;
    private boolean mIsFullScreen;
    /**
     * Last zoom ratio from switchScreen, kept so overlays built later start at the same scale; it
     * stays 0 until switchScreen runs.
     */
    private float mRatio;
    private int mControllerCount = 1;
    /**
     * Rebuilt as a whole by updateAdPauseOverlay, and it holds mControllerCount entries after each
     * rebuild: one in 2D and two in 3D.
     */
    List<AdCornerOverlay> mControllers = new ArrayList<AdCornerOverlay>(2);
    private AdUIStyle mAdUIStyle;
    private Context mContext;
    
    public AdCornerContainer(Context context)
    {
        super(context);
        this.mContext = context;
    }
    
    public AdCornerContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
    }

    public AdCornerContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Only this constructor sets the touch mode, style and ad profile that updateAdPauseOverlay
     * passes to each new overlay.
     */
    public AdCornerContainer(Context context, boolean touchMode,
            AdUIStyle style, IAdProfile advProfile)
    {
        this(context);
        this.mContext = context;
        this.mIsTouchMode = touchMode;
        this.mAdUIStyle = style;
        this.mAdProfile = advProfile;
    }
    
    public void show()
    {
        for(AdCornerOverlay controller : mControllers)
        {
            controller.show();
        }
    }
    
    public void hide()
    {
        for(AdCornerOverlay controller : mControllers)
        {
            controller.hide();
        }
    }
    
    /**
     * The item must not be null, since its image URL is read after the forward. A QR load starts
     * only when the image URL is non-empty, a QR item exists, flip times is above zero, isNeedQR
     * is true and the QR URL is non-empty. The item is not stored, so overlays built by a later
     * setThreeDimensional get no data until this is called again.
     */
    public void setAdData(AdItem item)
    {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setAdData() mControllers=" + mControllers.size());
        }
        for(AdCornerOverlay controller : mControllers)
        {
            controller.setAdData(item);
        }
        if(!StringUtils.isEmpty(item.getImageUrl())&&item.getQRItem()!=null&&item.getFlipTimes()>0&&item.isNeedQR()){
            String strLoadQRUrl=item.getQRItem().getUrl();
            if(!StringUtils.isEmpty(strLoadQRUrl)){
             PlayerAdUiUtils.startQRImageAsync(strLoadQRUrl,mOnLoadQRListener,item);
            }
        }
    }
    /**
     * Gives the loaded bitmap and its item to every overlay in the list at callback time. If the
     * overlays were rebuilt while the load ran, the new ones receive it, not the ones present when
     * it began.
     */
    private OnLoadQRListener mOnLoadQRListener=new OnLoadQRListener()
    {

        @Override
        public void onSuccess(AdItem item, Bitmap bitmap)
        {
            if(LogUtils.mIsDebug){ 
                LogUtils.d(TAG, "onSuccess bitmap="+bitmap);
            }
            for(AdCornerOverlay controller : mControllers)
            {
                controller.setQRBitmap(bitmap,item);
            }
        }
        
    };
    public void setThreeDimensional(boolean enable)
    {
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "setThreeDimensional()");
        }
        // 3D mode shows one overlay per eye, side by side
        if(enable)
        {
            mControllerCount = 2;
        }
        else
        {
            mControllerCount = 1;
        }
        updateAdPauseOverlay(enable);
    }
    
    /**
     * Old overlays and child views are discarded before new ones are built, so repeated calls
     * never stack views. Each new overlay gets the stored listener, 3D flag and screen state, and
     * with weight 1 each, two overlays share the row equally.
     */
    private void updateAdPauseOverlay(boolean enable)
    {
        mControllers.clear();
        removeAllViews();
        for(int i=0; i<mControllerCount; i++)
        {
            AdCornerOverlay controller = new AdCornerOverlay(mContext, mIsTouchMode, mAdUIStyle, mAdProfile);
            controller.setAdStateChangeListener(mAdStateChangeListener);
            controller.setThreeDimensional(enable);
            controller.switchScreen(mIsFullScreen, mRatio);
            mControllers.add(controller);
            addView(controller, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1));
        }
    }
    
    /**
     * Stored as well as forwarded, so overlays made by a later rebuild get the same listener.
     */
    public void setAdStateChangeListener(OnAdStateChangeListener listener)
    {
        this.mAdStateChangeListener = listener;
        for(AdCornerOverlay controller : mControllers)
        {
            controller.setAdStateChangeListener(listener);
        }
    }

    /**
     * State is saved before forwarding so that overlays built afterwards start in the same screen
     * mode.
     */
    public void switchScreen(boolean isFullScreen, float zoomRatio)
    {
        mIsFullScreen = isFullScreen;
        mRatio = zoomRatio;
        if(LogUtils.mIsDebug)
        {
            LogUtils.d(TAG, "switchScreen() isFullScreen=" + isFullScreen + ", zoomRatio=" + zoomRatio);
        }
        for(AdCornerOverlay controller : mControllers)
        {
            controller.switchScreen(isFullScreen, zoomRatio);
        }
    }

    /**
     * Like the other forwards, this does nothing while no overlays have been built.
     */
    public void showMiddleAdPlaying()
    {
        for(AdCornerOverlay controller : mControllers)
        {
            controller.showMiddleAdPlaying();
        }
    }

    public void showMiddleAdEnd()
    {
        for(AdCornerOverlay controller : mControllers)
        {
            controller.showMiddleAdEnd();
        }
    }

}
