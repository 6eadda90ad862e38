package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.widget.RelativeLayout;

import com.velreren.sdk.player.AdItem;
import com.velreren.sdk.player.ui.OnAdStateChangeListener;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *	Implementation to support video ad show in player
 */
public class AdVideoInOverlay extends RelativeLayout{
	private Context context;
	/**
	 * Holds exactly one gif panel from construction, so index 0 is always that panel.
	 */
	private List<AdPanel> panels = new ArrayList<AdPanel>();
	private AdPanel gifPanel;
	
	/**
	 *@param context is the context
	 */
	public AdVideoInOverlay(Context context){
		super(context);
		this.context = context;
		initPanels();
	}

	private void initPanels() {
		this.panels.add(new VideoInGifAdPanel());
	}

	/**
	 * set advertisement item to show
	 * @param adItem is ads to show
	 */
	public void setAdData(AdItem adItem) {
		// Null items are ignored. So is any item with a scale outside (0, 1) or a non-positive
		// image size; the current panels stay as they are. Example: a height scale of 1.0 is
		// rejected, while 0.5 passes.
		if (adItem != null) {
			if (!isScaleValid(adItem)) {
				if (LogUtils.mIsDebug) {
					LogUtils.d("Player/Ui/AdVideoInOverlay", "uneffective scale");
				}
			} else {
				// Every panel is hidden before the gif panel is rebuilt for the new item.
				resetPanels();
				this.gifPanel = this.panels.get(0);
				this.gifPanel.initView4(this.context, this);
				this.gifPanel.setAdData2(adItem);
			}
		} 
	}

	private boolean isScaleValid(AdItem adItem) {
		return !(adItem.getImageMaxHeightScale() >= 1.0) 
				&& !(adItem.getImageMaxHeightScale() <= 0.0) 
				&& !(adItem.getImageMaxWidthScale() >= 1.0) 
				&& !(adItem.getImageMaxWidthScale() <= 0.0) 
				&& !(adItem.getImageXScale() >= 1.0)
				&& !(adItem.getImageXScale() <= 0.0)
				&& !(adItem.getImageYScale() >= 1.0)
				&& !(adItem.getImageYScale() <= 0.0)
				&& adItem.getImageHeight() > 0 
				&& adItem.getImageWidth() > 0;
	}

	public void resetPanels() {
		for (AdPanel panel : this.panels) {
			panel.hide3();
		}
	}

	/**
	 * update ui size to match screen value
	 *@param ratio is the size value
	 */
	public void updateRatio(boolean enabled, float ratio) {
		// The enabled flag is not passed to the panels; only the ratio is.
		for (AdPanel panel : this.panels) {
			panel.updateSize2(ratio);
		}
	}

	/**
	 * set ui size to match 3d screen value
	 *@param enabled is decide to apply effect
	 */
	public void setThreeDimensional(boolean enabled) {
		for (AdPanel panel : this.panels) {
			panel.setThreeDimensional2(enabled);
		}
	}

	/**
	 * set ad state listener
	 *@param adStateListener is notify for ad states
	 */
	public void setAdStateChangeListener(
			OnAdStateChangeListener adStateListener) {
		for (AdPanel panel : this.panels) {
			panel.setAdStateListener(adStateListener);
		}
	}
	
	public void hidePanels() {
		for (AdPanel panel : this.panels) {
			panel.showMiddleAd();
		}
	}
	
	public void showPanels(){
		for (AdPanel panel : this.panels) {
			panel.endMiddleAd();
		}
	}
}
