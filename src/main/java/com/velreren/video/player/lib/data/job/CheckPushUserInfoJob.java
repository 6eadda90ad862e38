/*
 * Loads the logged-in user's info from the passport service using the cookie and the profile's
 * platform agent type. It then publishes the user id, user type and expired-member flag to the
 * player SDK as overrides. Without a platform type or a cookie, no request is made, empty values
 * are published and the job succeeds. A request error publishes empty values and fails the job
 * with the API's code and message. A result publishes the user's values when it is not null, and
 * the job then succeeds.
 */
package com.velreren.video.player.lib.data.job;

import com.velreren.sdk.performance.PerfVideoJob;
import com.velreren.sdk.player.IOverrideableRunner;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.sdk.player.OverrideableBuilder;
import com.velreren.sdk.player.Overrideables;
import com.velreren.sdk.player.data.IVideo;
import com.velreren.sdk.player.data.job.VideoJobListener;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobControllerHolder;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.tvapi.type.PlatformType;
import com.velreren.tvapi.type.UserType;
import com.velreren.tvapi.vrs.IVrsCallback;
import com.velreren.tvapi.vrs.PassportTVHelper;
import com.velreren.tvapi.vrs.model.User;
import com.velreren.tvapi.vrs.result.ApiResultUserInfo;
import com.velreren.video.api.ApiException;
import com.velreren.video.player.lib.UniPlayerSdkManager;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.utils.LogUtils;

public class CheckPushUserInfoJob extends PerfVideoJob {
    /**
     * The tag joins the job name with this instance's hash in hex, so each job's log lines can be
     * told apart.
     */
    final String TAG = this.getName() + "@" + Integer.toHexString(hashCode());

    final String mCookie;
    private IPlayerProfile mProfile;

    public CheckPushUserInfoJob(IVideo data, VideoJobListener listener, String cookie, IPlayerProfile profile) {
        super("Player/Lib/Data/CheckPushUserInfoJob", data, listener);
        mCookie = cookie;
        mProfile = profile;
    }

    @Override
    public String getRequestId() {
        return getData().getTvId();
    }

    @Override
    public String getRequestName() {
        return "passport_userinfo";
    }

    @Override
    public void onRun(JobController jobController) {
        PlatformType platformType = mProfile.getApiPlatformType();
        if(LogUtils.mIsDebug) LogUtils.d(TAG, "onRun: hasCookie=" + !StringUtils.isEmpty(mCookie) + ", platformtype=" + platformType);
        // A missing platform type or cookie skips the request, and the overrides are set to empty
        // values instead.
        if (platformType == null || StringUtils.isEmpty(mCookie)) {
            updateUserInfo(null);
            notifyJobSuccess(jobController);
        } else {
            // 获取用户信息
            PassportTVHelper.userInfo_agenttype.call(new MyCallback(this, jobController), platformType.getAgentType(), mCookie);
        }

    }

    /**
     * Derives the three values with defaults. A null user gives uid "", no user type and not
     * expired. A user with an empty uid falls back to the nested user info's uid, or to null when
     * that info is absent.
     */
    protected void updateUserInfo(User user) {
        String uid = "";
        boolean isExpiredMember = false;
        UserType userType = null;
        if (user != null) {
            uid = user.uid;
            if (StringUtils.isEmpty(uid)) {
                uid = null;
                if (user.getUserInfo() != null) {
                    uid = user.getUserInfo().uid;
                }
            }

            userType = user.getUserType();
            if (userType != null) {
                // Only a known user type can mark the member as expired; without one, the flag
                // stays false.
                isExpiredMember = userType.isExpire();
            }
        }

        if(LogUtils.mIsDebug) LogUtils.d(TAG, "updateUserInfo() userType=" + userType + ", uid=" + uid + ", isExpiredMember=" + isExpiredMember);

        // These final copies let the anonymous runners below return the values whenever they are
        // run.
        final UserType tmpUserType = userType;
        final String tmpuUid = uid;
        final boolean tmpIsExpiredMember = isExpiredMember;
        
        OverrideableBuilder overrideableBuilder = new OverrideableBuilder();
        overrideableBuilder.append(Overrideables.USER_TYPE, new IOverrideableRunner(){

			@Override
			public Object onRun() {
				return tmpUserType;
			}
        	
        });
        overrideableBuilder.append(Overrideables.EXPIRED, new IOverrideableRunner(){

			@Override
			public Object onRun() {
				return tmpIsExpiredMember;
			}
        	
        });
        overrideableBuilder.append(Overrideables.UID, new IOverrideableRunner(){

			@Override
			public Object onRun() {
				return tmpuUid;
			}
        	
        });
        // All three overrides are handed to the SDK manager together in one builder.
        UniPlayerSdkManager.getInstance().addOverrides(overrideableBuilder);
    }

    class MyCallback extends JobControllerHolder implements IVrsCallback<ApiResultUserInfo> {
        final CheckPushUserInfoJob job;

        public MyCallback(CheckPushUserInfoJob job, JobController controller) {
            super(controller);
            this.job = job;
        }

        @Override
        public void onException(ApiException ex) {
        	if(LogUtils.mIsDebug){
        		LogUtils.d(TAG, "onException", ex);
        	}
            job.parseResult(ex);
            
            // The error detail only reports whether a cookie was present, never its value.
            String cookie = mCookie;
            String erroMsg = ex.getMessage();

            // Overrides are reset to empty values before the failure is reported.
            updateUserInfo(null);
            job.notifyJobFail(getController(), new JobError(ex.getCode(), ex.getMessage(),
    			"api:userInfo, hasCookie:" + !StringUtils.isEmpty(cookie) + ", expMsg:" + erroMsg, "PassportTVHelper.userInfo", ex));
        }

        @Override
        public void onSuccess(ApiResultUserInfo result) {
        	if(LogUtils.mIsDebug){
        		LogUtils.d(TAG, "onSuccess: userInfo=", result);
        	}
        	
            job.parseResult(result);

            // A null result still ends in success but leaves the overrides unchanged.
            if (result != null) {
                job.updateUserInfo(result.getUser());
            }

            job.notifyJobSuccess(getController());
        }

    }

}
