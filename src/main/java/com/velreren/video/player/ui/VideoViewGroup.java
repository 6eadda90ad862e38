/*
 * Holds the player's VideoSurfaceView and moves itself between parent containers. changeParent
 * detaches this group from its old parent and removes every VideoViewGroup child from both the old
 * and the new parent before adding itself to the new one. One centred match-parent LayoutParams is
 * shared for adding the surface and for adding this group.
 */
package com.velreren.video.player.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.Log;
import com.velreren.sdk.player.VideoSurfaceView;

public class VideoViewGroup extends FrameLayout implements IVideoOverlay{
	private static final String TAG = "PlayerSdk/VideoViewGroup";

	private Context mContext;
	
	FrameLayout.LayoutParams mFlParams;
	

	private VideoSurfaceView mVideoView;
	
	/**
	 * Last parent passed to changeParent; it is used as the old parent on the next call.
	 */
	private ViewParent mParent;
	
	public VideoViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFlParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mContext = context;
	}

	public VideoViewGroup(Context context) {
		super(context);
		mFlParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		mContext = context;
		
	}

	public VideoViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mFlParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
	}

	public void setSurfaceView(VideoSurfaceView view) {
		Log.d(TAG, "setSurfaceView(view=" + view + ")");
		mVideoView = view;
		this.addView(mVideoView, mFlParams);
	}

	public void changeParent(ViewGroup newParent) {
		Log.d(TAG, "changeParent(" + newParent + ")");
		ViewGroup oldParent = (ViewGroup)mParent;
		mParent = newParent;
		
		removeVideoOverlayFromContainerIfNeed(oldParent);
		removeVideoOverlayFromContainerIfNeed(newParent);
		
		// A null newParent only detaches this group from its old parent. Clearing the new parent
		// first matters because Android's addView fails if this view is already a child there.
		if(newParent != null)
		{
			newParent.addView(this, mFlParams);
		}
	}

	@Override
	public VideoSurfaceView getVideoSurfaceView() {
		return mVideoView;
	}
	
	private void removeVideoOverlayFromContainerIfNeed(ViewGroup root)
	{
		if(root == null)
		{
			return;
		}
		
		int childCount = root.getChildCount();
		// Iterating from the last index keeps the indices not yet visited valid after each
		// removal.
		for(int i = childCount - 1; i >= 0; --i)
		{
			View v = root.getChildAt(i);
			if(v instanceof VideoViewGroup)
			{
				root.removeView(v);
			}
		}
	}

}
