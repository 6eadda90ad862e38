/*
 * A FrameLayout that holds one video surface and can be moved between parent views, handing that
 * surface out through the overlay interface. setSurfaceView adds the surface as a child, while
 * changeParent records the new parent, strips every VideoViewGroup child from both the old and new
 * parent, then adds this view to the new one. In test builds changeParent also replaces a red text
 * label inside the new parent.
 */
package com.velreren.video.player.simplesdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.VideoSurfaceView;
import com.velreren.video.player.lib.utils.LogUtils;

public class VideoViewGroup extends FrameLayout implements IVideoOverlay
{
    private Context context;
    private VideoSurfaceView surfaceView;
    /**
     * Shared by the surface and by this view when added to a parent, so both fill their container
     * and are centred.
     */
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                                                         ViewGroup.LayoutParams.FILL_PARENT,
                                                                         Gravity.CENTER);
    private ViewParent parent;
    private TextView testLabel;
    public VideoViewGroup (Context context)
    {
        super (context);
        this.context = context;
    }

    public void setSurfaceView (VideoSurfaceView view)
    {
        LogUtils.log ("PlayerSdk/VideoViewGroup", "setSurfaceView(view=" + view + ")");
        surfaceView = view;
        addView (surfaceView, layoutParams);
    }

    public void changeParent (ViewParent newParent)
    {
        LogUtils.log ("PlayerSdk/VideoViewGroup", "changeParent(" + newParent + ")");
        // Read before the field is overwritten so the previously recorded parent can still be
        // cleared; a parent that is not a ViewGroup throws ClassCastException here.
        ViewGroup oldParent = (ViewGroup) this.parent;
        ViewGroup newViewGroup = (ViewGroup) newParent;
        this.parent = newParent;
        detachVideoViews (oldParent);
        // Detaching from both parents frees this view before addView below, which throws
        // IllegalStateException for a view that still has a parent.
        detachVideoViews (newViewGroup);
        if (newViewGroup != null)
        {
            newViewGroup.addView (VideoViewGroup.this, layoutParams);
        }

        // Test builds show a "for testing only" label on top of the video
        if (PlayerEnvironment.getInstance().getCurrentVersion().isTestVersion ())
        {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
            params.gravity = Gravity.RIGHT | Gravity.TOP;

            // Removing the earlier label first keeps at most one label attached after each call.
            if (testLabel != null && testLabel.getParent () != null)
            {
                ((ViewGroup) testLabel.getParent ()).removeView (testLabel);
            }
            TextView textView = new TextView (context);
            testLabel = textView;
            textView.setText ("此版本仅供测试");
            textView.setTextColor (Color.RED);
            textView.setTextSize (25);
            if (newViewGroup != null)
            {
                newViewGroup.addView (textView);
            }
        }
    }

    @Override
    public VideoSurfaceView getVideoSurfaceView ()
    {
        return surfaceView;
    }

    /** Removes any VideoViewGroup children from the given group. */
    private void detachVideoViews (ViewGroup viewGroup)
    {
        if (viewGroup != null)
        {
            int childCount = viewGroup.getChildCount ();
            // Walks from the last index down because each removal shifts later children to lower
            // indexes.
            for (int i = childCount - 1; i >= 0; i--)
            {
                View child = viewGroup.getChildAt (i);
                if (child instanceof VideoViewGroup)
                {
                    viewGroup.removeView (child);
                }
            }
        }
    }
}
