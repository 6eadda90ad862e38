/*
 * Flips the corner ad between its image and QR panels and keeps the flips going. Each run starts
 * the first half of a flip on the outgoing panel. In STATE_SHOWN it schedules a hide for the whole
 * flip sequence. It posts itself again with alternating delays until the item's flip count is used
 * up.
 */
package com.velreren.video.player.ui.ad;

import android.view.View;
import android.view.animation.Animation;

import com.velreren.video.utils.LogUtils;

class FlipRunnable implements Runnable {
	final AdCornerOverlay overlay;

	FlipRunnable(AdCornerOverlay adCornerOverlay) {
		this.overlay = adCornerOverlay;
	}

	public void run() {
		if (LogUtils.mIsDebug) {
			LogUtils.d(this.overlay.TAG, "run() mIsQrShow=" + this.overlay.mIsQrShow);
		}
		// flip between the image and the QR info container
		if (this.overlay.mIsQrShow) {
			// While the QR panel is up, it is the one that leaves. The panel coming in is set GONE
			// until FlipAnimationListener reveals it.
			this.overlay.mGoneView = this.overlay.mCornerAdInfoContainer;
			this.overlay.mVisibleView = this.overlay.mCornerAdImgContainer;
			this.overlay.mCornerAdImgContainer.setVisibility(View.GONE);
		} else {
			this.overlay.mGoneView = this.overlay.mCornerAdImgContainer;
			this.overlay.mVisibleView = this.overlay.mCornerAdInfoContainer;
			this.overlay.mCornerAdInfoContainer.setVisibility(View.GONE);
		}

		Animation animation = new FlipAnimation(overlay,true);
		animation.setAnimationListener(new FlipAnimationListener(this));
		overlay.mGoneView.startAnimation(animation);
		if (this.overlay.mState == AdCornerOverlay.STATE_SHOWN) {
		    int time = 0;
	        if(this.overlay.mAdItem!= null){
	            int qrTime = 0;
	            if (this.overlay.mAdItem.getQRItem()!= null) {
	                qrTime = this.overlay.mAdItem.getQRItem().getDuration();
	            }
	            // Total time until hide, built from the image and QR durations. With duration 10,
	            // QR duration 5 and 3 flips (odd), it is ((3+1)/2)*15 - 10 = 20 s; with 2 flips
	            // (even), it is (2/2)*15 = 15 s.
	            if (this.overlay.mAdItem.getFlipTimes()%2 == 0) {
	                time = (this.overlay.mAdItem.getFlipTimes()/2)*(this.overlay.mAdItem.getDuration()+qrTime);
	            } else {
	                time = ((this.overlay.mAdItem.getFlipTimes()+1)/2)*(this.overlay.mAdItem.getDuration()+qrTime) - this.overlay.mAdItem.getDuration();
	            }
	        }
	        if (LogUtils.mIsDebug) {
	            LogUtils.d(this.overlay.TAG, "run() totalTime :" + time);
	        }
	        this.overlay.mHandler.sendMessageDelayed(
	                this.overlay.mHandler.obtainMessage(AdCornerOverlay.MSG_HIDE), time*AdCornerOverlay.TIME_UNIT);
		}

		// It posts itself again while mRotateTimes is below flips minus one. With 3 flips it runs
		// three times before mRotateTimes returns to 0. After moving to the QR side it waits the
		// QR duration (0 with no QR item); after moving back it waits the ad duration.
		if ((this.overlay.mAdItem != null) && (this.overlay.mRotateTimes < this.overlay.mAdItem.getFlipTimes() - 1)) {
			this.overlay.mRotateTimes++;
			if (!this.overlay.mIsQrShow) {
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.overlay.TAG, "run() postDelayed() true");
				}
				this.overlay.mHandler
				        .postDelayed(this, (this.overlay.mAdItem.getQRItem() != null
				                ? this.overlay.mAdItem.getQRItem().getDuration() : 0) * 1000);
				this.overlay.mIsQrShow = true;
			} else {
				if (LogUtils.mIsDebug) {
					LogUtils.d(this.overlay.TAG, "run() postDelayed() false");
				}
				this.overlay.mHandler.postDelayed(this, this.overlay.mAdItem.getDuration()
				        * 1000);
				this.overlay.mIsQrShow = false;
			}
		} else {
			this.overlay.mRotateTimes = 0;
		}
	}
}
