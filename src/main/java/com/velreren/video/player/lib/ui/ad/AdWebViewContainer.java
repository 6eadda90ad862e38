/*
 * Hosts an ad page in a WebView, with a loading row and an error message stacked in one dark
 * frame. startLoad builds all child views, shows the loading row and loads the normalized URL. The
 * web and chrome clients, which are given this container, can then call showWebView or
 * showErrorView to choose which child is visible. Network images stay blocked until showWebView
 * lifts the block. release tears the views and the WebView down and hides the frame, so the next
 * startLoad builds everything again.
 */
package com.velreren.video.player.lib.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdWebViewContainer extends FrameLayout
{
  private Context context;
  private WebView webView;
  private LinearLayout loadingLayout;
  private ImageView loadingIcon;
  private TextView errorText;
  private AdWebChromeClient webChromeClient;
  private AdWebViewClient webViewClient;
  AdH5ShowListener h5ShowListener;
  /**
   * This class sets it to 5 in both startLoad and release. It is package-visible, so other classes
   * in this package can read or change it.
   */
  int remainingSeconds;

  public AdWebViewContainer(Context context)
  {
    super(context);
    this.context = context;
  }

  /**
   * Builds every child from scratch and assigns the new views to the fields, and it runs on each
   * startLoad. Children stack in the order they are added (loading row, WebView, error text), so
   * the last one added draws on top.
   */
  private void initView() {
    setBackgroundColor(Color.parseColor("#222328"));

    this.loadingLayout = new LinearLayout(this.context);
    FrameLayout.LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(-2, getResources().getDimensionPixelSize(2131035181));

    loadingLayoutParams.gravity = 17;
    this.loadingLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    this.loadingLayout.setLayoutParams(loadingLayoutParams);
    // All three children start hidden, and startLoad and the show methods then reveal one at a
    // time.
    this.loadingLayout.setVisibility(8);
    addView(this.loadingLayout);

    this.loadingIcon = new ImageView(this.context);
    LinearLayout.LayoutParams loadingIconParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(2131035181), getResources().getDimensionPixelSize(2131035181));

    this.loadingIcon.setImageResource(2130837504);
    this.loadingIcon.setLayoutParams(loadingIconParams);
    this.loadingLayout.addView(this.loadingIcon);

    TextView loadingText = new TextView(this.context);
    LinearLayout.LayoutParams textViewParmas = new LinearLayout.LayoutParams(-2, -2);

    loadingText.setText(getResources().getString(2131099665));
    textViewParmas.leftMargin = getResources().getDimensionPixelSize(2131035112);
    textViewParmas.gravity = 16;
    loadingText.setTextSize(0, getResources().getDimensionPixelSize(2131035141));
    loadingText.setTextColor(getResources().getColor(2130968649));
    loadingText.setLayoutParams(textViewParmas);
    this.loadingLayout.addView(loadingText);

    this.webView = new WebView(this.context);
    FrameLayout.LayoutParams webViewParams = new FrameLayout.LayoutParams(-1, -1);

    this.webView.setLayoutParams(webViewParams);
    this.webView.setVisibility(8);

    // After release both clients are null, so a new pair bound to this container is made;
    // otherwise the existing clients are reused.
    if (this.webViewClient == null) {
      this.webViewClient = new AdWebViewClient(this);
    }
    this.webView.setWebViewClient(this.webViewClient);

    if (this.webChromeClient == null) {
      this.webChromeClient = new AdWebChromeClient(this);
    }
    this.webView.setWebChromeClient(this.webChromeClient);

    // Layer type 1 makes the WebView render in software.
    this.webView.setLayerType(1, null);
    this.webView.getSettings().setDomStorageEnabled(true);
    this.webView.getSettings().setJavaScriptEnabled(true);
    this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    // Images stay blocked while the page loads, and showWebView unblocks them once the page is
    // revealed.
    this.webView.getSettings().setBlockNetworkImage(true);
    this.webView.getSettings().setSupportZoom(true);
    this.webView.getSettings().setBuiltInZoomControls(false);
    this.webView.getSettings().setAppCacheEnabled(false);
    this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    this.webView.getSettings().setUseWideViewPort(true);
    this.webView.setScrollBarStyle(0);

    addView(this.webView);

    this.webView.setOnLongClickListener(new AdWebViewLongClickListener(this));

    this.errorText = new TextView(this.context);
    FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(-2, -2);

    textParams.gravity = 17;
    this.errorText.setTextSize(0, getResources().getDimensionPixelSize(2131035141));
    this.errorText.setTextColor(getResources().getColor(2130968649));
    this.errorText.setText(getResources().getString(2131099666));
    this.errorText.setLayoutParams(textParams);
    this.errorText.setVisibility(8);
    addView(this.errorText);
  }

  /**
   * The URL must be non-null, because normalizeUrl calls startsWith on it.
   */
  public void startLoad(String url) {
    Log.d("Player/Ui/AdWebViewContainer", "onStart()");

    initView();
    this.remainingSeconds = 5;
    setVisibility(0);
    this.loadingLayout.setVisibility(0);

    // The cast requires the icon resource to be an AnimationDrawable; the null check only covers
    // an icon that has no drawable.
    AnimationDrawable animation = (AnimationDrawable)this.loadingIcon.getDrawable();
    if (animation != null) {
      animation.start();
    }

    String loadUrl = normalizeUrl(url);
    this.webView.loadUrl(loadUrl);
  }

  public void release() {
    Log.d("Player/Ui/AdWebViewContainer", "onDestory()");

    // Children are detached first. The WebView then stops, drops its own children and is
    // destroyed, and the field is cleared so the null checks in the show methods skip it.
    removeAllViews();

    if (this.webView != null) {
      this.webView.stopLoading();
      this.webView.removeAllViews();
      this.webView.destroy();
    }

    this.remainingSeconds = 5;
    this.webView = null;
    if (this.webViewClient != null) {
      this.webViewClient = null;
    }

    if (this.webChromeClient != null) {
      this.webChromeClient = null;
    }

    setVisibility(8);
  }

  // Prefixes "http://" when the url carries no http or https scheme.
  private String normalizeUrl(String loadUrl)
  {
    Log.d("Player/Ui/AdWebViewContainer", "checkUrl() url=" + loadUrl);

    if ((loadUrl.startsWith("https://")) || (loadUrl.startsWith("http://"))) {
      return loadUrl;
    }

    return "http://" + loadUrl;
  }

  /**
   * Shows only the error text. The null checks let it run before the first startLoad without
   * throwing.
   */
  final void showErrorView()
  {
    if (this.errorText != null) {
      this.errorText.setVisibility(0);
    }

    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(8);
    }

    if (this.webView != null)
      this.webView.setVisibility(8);
  }

  /**
   * Reveals the page, gives it focus and lifts the image block set in initView, then hides the
   * loading row and the error text.
   */
  final void showWebView() {
    if (this.webView != null) {
      this.webView.setVisibility(0);
      this.webView.requestFocus();
      this.webView.getSettings().setBlockNetworkImage(false);
    }

    if (this.loadingLayout != null) {
      this.loadingLayout.setVisibility(8);
    }

    if (this.errorText != null)
      this.errorText.setVisibility(8);
  }

  /**
   * Stored in a package-visible field, so other classes in this package can read it.
   */
  public void setH5ShowListener(AdH5ShowListener h5ShowListener)
  {
    this.h5ShowListener = h5ShowListener;
  }
}
