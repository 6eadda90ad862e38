/*
 * Exposes the simple player SDK to the host as one shared feature that wraps a UniPlayerSdk
 * created with it. initialize must come first: it stores the context, sets fixed account fields
 * and the plugin library path, builds the ad profile that createMediaPlayer uses, and then starts
 * the SDK. Most other methods forward straight to the UniPlayerSdk or to its account manager.
 */
package com.velreren.video.plugin;

import android.content.Context;
import android.view.ViewGroup;

import com.velreren.imageprovider.ImageProviderApi;
import com.velreren.sdk.player.IMedia;
import com.velreren.sdk.player.IMediaPlayer;
import com.velreren.sdk.player.IMediaProfile;
import com.velreren.sdk.player.ISdkError;
import com.velreren.sdk.player.ISdkFeature;
import com.velreren.sdk.player.IVideoOverlay;
import com.velreren.sdk.player.Log;
import com.velreren.sdk.player.Parameter;
import com.velreren.sdk.player.PlayerSdk;
import com.velreren.sdk.player.VideoSurfaceView;
import com.velreren.sdk.plugin.AbsFeature;
import com.velreren.sdk.plugin.AbsPluginProvider;
import com.velreren.video.player.ads.AdProfile;
import com.velreren.video.player.player.UniPlayer;
import com.velreren.video.player.simplesdk.feedback.FeedbackController;
import com.velreren.video.player.ui.VideoViewGroup;
import com.velreren.video.player.uniplayersdk.UniParameter;
import com.velreren.video.player.uniplayersdk.UniPlayerSdk;
import com.velreren.video.player.uniplayersdk.account.Account;

public class SdkFeature extends AbsFeature implements ISdkFeature {
    private static SdkFeature instance;
    private UniPlayerSdk uniPlayerSdk;
    private AdProfile adProfile;
    private Context context;


    public SdkFeature(Context context, AbsPluginProvider provider, int featureType) {
        super(context, provider, featureType);
        uniPlayerSdk = new UniPlayerSdk();
    }

    /**
     * Synchronized single instance; later calls ignore their arguments and return the first
     * object.
     */
    public static synchronized SdkFeature create(Context context, AbsPluginProvider provider, int featureType) {
        if (instance == null) {
            instance = new SdkFeature(context, provider, featureType);
        }
        return instance;
    }

    /**
     * Replaces the profile on every call. A null parameter leaves default AdProfile values, and a
     * missing hint map leaves the three texts unset.
     */
    private void applyAdParameters(UniParameter parameter) {
        adProfile = new AdProfile();
        if (parameter != null) {
            adProfile.setShouldShowAdCountDown(parameter.mShowAdCountDown);
            if (parameter.mAdsHintNameMap != null) {
                // Each ad hint text is looked up under its own fixed integer key.
                adProfile.setHidePauseAdText(parameter.mAdsHintNameMap.get(3001));
                adProfile.setSkipAdText(parameter.mAdsHintNameMap.get(1001));
                adProfile.setShowClickThroughAdText(parameter.mAdsHintNameMap.get(2001));
            }
        }
    }

    public String initialize(Context context, Parameter parameter) {
        UniParameter uniParameter = new UniParameter(parameter);
        uniParameter.setUuid("YOUR_UUID");
        uniParameter.setApikey("YOUR_API_KEY");
        uniParameter.setPlatformCode("04022001010000000000");
        uniParameter.setPingbackPublicFields("1234567890");
        // The provider is null if its onInitialize has not run or it has been released; in that
        // case no module path is set.
        PluginProvider provider = PluginProvider.instance();
        if (provider != null) {
            uniParameter.setModulePath(provider.getLibDir());
        }
        Log.d("SdkFeature", "provider="+provider+", module path="+(provider!=null?provider.getLibDir():""));

        this.context = context;
        ImageProviderApi.getImageProvider().initialize(context,"");
        // uniParameter is never null here, so the null branch in applyAdParameters is not taken
        // from this call.
        applyAdParameters(uniParameter);
        uniPlayerSdk.initialize(context, uniParameter);
        // Every call returns the constant "0".
        return "0";
    }

    public void release() {
        uniPlayerSdk.release();
    }

    public ISdkError login(String accountToken) {
        return uniPlayerSdk.getAccountManager().login(Account.createUniloginAccount());
    }

    public void logout() {
        uniPlayerSdk.getAccountManager().logout();
    }

    public String getPlayerSdkVersion() {
        return uniPlayerSdk.getVersion();
    }

    public String getPlayerCoreVersion() {
        // Returns the same value as getPlayerSdkVersion.
        return uniPlayerSdk.getVersion();
    }

    public IMedia correctMedia(IMedia media) {
        return uniPlayerSdk.correctMedia(media);
    }

    public IMediaPlayer createMediaPlayer() {
        // Uses the context and ad profile stored by initialize; before initialize runs, both are
        // null.
        return new UniPlayer(context, adProfile, null);
    }

    public IMediaProfile getMediaProfile() {
        return uniPlayerSdk.getMediaProfile();
    }

    public void sendFeedback(IMedia media, ISdkError error, PlayerSdk.OnFeedbackFinishedListener listener) {
        // A new FeedbackController is built on each call, using the stored context.
        new FeedbackController(context).sendFeedback2(media, error, listener);
    }

    public IVideoOverlay createVideoOverlay(Context context, ViewGroup adViewGroup, VideoSurfaceView surfaceView) {
        // Uses the context argument, not the one stored by initialize.
        VideoViewGroup videoLayout = new VideoViewGroup(context);
        // The new view group is placed under adViewGroup and bound to the surface view, then
        // returned as the overlay.
        videoLayout.changeParent(adViewGroup);
        videoLayout.setSurfaceView(surfaceView);
        return videoLayout;
    }
}
