/*
 * A single-line text view that shows the seconds left and hides by GONE. switchScreen stores the
 * zoom ratio and recomputes the text size and padding from a dimension resource.
 */
package com.velreren.video.player.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.utils.LogUtils;

/**
 * The front ad's count-down in the top right corner: the seconds left on a dark box. Its size
 * follows the zoom ratio of switchScreen.
 */
public class CountDownView extends TextView {
    private static final String TAG = "Player/UI/CountDownView";

    private float mRatio = 1.0f;

    public CountDownView(Context context) {
        super(context);
        setTextColor(Color.parseColor("#F1F1F1"));
        setBackgroundColor(Color.parseColor("#BF000000"));
        setSingleLine(true);
        updateSize();
    }

    public void switchScreen(boolean isFullScreen, float ratio) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "switchScreen(" + isFullScreen + ", " + ratio + ")");
        }
        // isFullScreen is only logged; the size follows the ratio alone.
        mRatio = ratio;
        updateSize();
    }

    /**
     * Shows the seconds left.
     */
    public void show(int sec) {
        setText(String.valueOf(sec));
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void updateSize() {
        // The text size is the dimension times the ratio, truncated to whole pixels. For example,
        // 24px at ratio 1.5 gives 36px, with padding of 18px at the sides and 9px at the top and
        // bottom. The constructor runs this with ratio 1.
        int textSize = (int) (getResources().getDimensionPixelSize(R.dimen.qiyi_sdk_player_ad_enjoy_txt_size) * mRatio);
        int padding = textSize / 2;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
