/*
 * Hosts in-video ad panels inside a RelativeLayout and passes player events on to them. Every
 * constructor fills the panel list through initPanel, so the list holds one GIF panel before any
 * call arrives. setAdData checks the ad's scale values, hides all panels, then has the first panel
 * build its views into this layout and bind the data. Show, hide, resize, 3D mode, listener and
 * pause/restart calls go to every panel in the list.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.video.player.ui.OnAdStateChangeListener;
import com.velreren.video.player.uniplayersdk.ads.AdItem;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 视频贴片广告
 * 
 */
public class AdVideoInOverlay extends RelativeLayout {
    private static final String TAG = "Player/Ui/AdVideoInOverlay";
    /**
     * Panel last chosen by setAdData. The forwarding methods loop over mSubOverlay instead, so
     * they reach panels even before any data is set.
     */
    private IAdVideoInPanel mPanel;
    private Context mContext;
    /**
     * Initialised at declaration, so it already exists when a constructor calls initPanel.
     * setAdData relies on index 0 being filled.
     */
    private List<IAdVideoInPanel> mSubOverlay = new ArrayList<IAdVideoInPanel>();
    
    public AdVideoInOverlay(Context context) {
        super(context);
        mContext = context;
        initPanel();
    }
    
    public AdVideoInOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initPanel();
        
    }

    public AdVideoInOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initPanel();
    }

    private void initPanel() {
        mSubOverlay.add(new VideoInGifAdPanel());
        
    }

    public void setAdData(AdItem data) {
        if(data != null) {
            // A rejected ad returns before hide(), so whatever panel content was showing stays on
            // screen. Null data is ignored the same way.
            if(!isEffectiveRatio(data)) {
                if(LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "uneffective scale");
                }
                return;
            }
            hide();
            mPanel = mSubOverlay.get(0);
            // Views are built into this layout first, then the data is bound to them.
            mPanel.initView(mContext, this);
            mPanel.setAdData(data);
        }
    }
    
    /**
     * 判断返回的数据是否能显示
     */
    private boolean isEffectiveRatio(AdItem data) {
        // Every scale must lie strictly between 0 and 1, and both image sizes must be positive.
        // For example, a width scale of 0.5 passes, while 1.0 or 0.0 rejects the ad.
        return !(data.getImageMaxHeightScale() >= 1.0)
                && !(data.getImageMaxHeightScale() <= 0.0)
                && !(data.getImageMaxWidthScale() >= 1.0)
                && !(data.getImageMaxWidthScale() <= 0.0)
                && !(data.getImageXScale() >= 1.0)
                && !(data.getImageXScale() <= 0.0)
                && !(data.getImageYScale() >= 1.0)
                && !(data.getImageYScale() <= 0.0)
                && data.getImageHeight() > 0
                && data.getImageWidth() > 0;
    }
    
    
    public void hide() {
        for(IAdVideoInPanel overlay : mSubOverlay) {
            overlay.hide();
        }
    }
    
    public void show() {
        for(IAdVideoInPanel overlay : mSubOverlay) {
            overlay.show();
        }
    }
    
    /**
     * 窗口大小改变(横竖屏切换，窗口缩放)
     * @param isFullScreen
     */
    public void switchScreen(boolean isFullScreen, float scale) {
        // Only the scale is forwarded to each panel's updateSize.
        for(IAdVideoInPanel overlay : mSubOverlay) {
            overlay.updateSize(scale);
        }
    }
    
    public void setThreeDimensional(boolean threeDimensional) {
        for(IAdVideoInPanel overlay : mSubOverlay) {
            overlay.setThreeDimensional(threeDimensional);
        }
    }
    
    public void setAdStateChangeListener(OnAdStateChangeListener listener) {
        for(IAdVideoInPanel overlay : mSubOverlay) {
            overlay.setAdStateChangeListener(listener);
        }
    }
    
    public void notifyPause() {
        for(IAdVideoInPanel overlay : mSubOverlay) {
            overlay.notifyPause();
        }
    }
    
    public void notifyRestart() {
        for(IAdVideoInPanel overlay : mSubOverlay) {
            overlay.notifyRestart();
        }
    }
}
