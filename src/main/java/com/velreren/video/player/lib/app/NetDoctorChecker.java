/*
 * Runs a network play-check through a TVNetDoctor that is created on first use, and reports the
 * outcome both to blocking callers and to a listener. startCheck() marks a check as running under
 * this object's monitor. onSuccess or onFailed later stores the text, clears the flag and calls
 * notifyAll(), which wakes getResultSync(). uploadResult() sends the stored text, and its
 * completion returns through onSendLogResult to the listener.
 */
package com.velreren.video.player.lib.app;

import android.content.Context;

import com.netdoc.FileType;
import com.velreren.sdk.player.IPlayerProfile;
import com.velreren.speedrunner.netdoctor.TVNetDoctor;
import com.velreren.speedrunner.speedrunner.IRunCheckCallback;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.player.lib.utils.MyLogUtils;
import com.velreren.video.player.lib.utils.StringUtils;
import com.velreren.video.player.lib.utils.Utils;

public class NetDoctorChecker
{
    /*
     * 网络检测结果回调
     */
    public interface INetDoctorCheckListener
    {
        void onSuccess();

        void onFail();

        void onLogUploaded();
    }

    private IPlayerProfile mProfile;
    private TVNetDoctor mNetDoctor;
    /**
     * Holds the success JSON or, after onFailed, the failure message, so a non-null value does not
     * mean the check passed. It is null before any check finishes and while one is running.
     */
    String mCheckResult;
    boolean mIsCheckPlaying;
    INetDoctorCheckListener mListener;

    /**
     * Progress, step and status events are ignored; only the final outcome and the log-upload
     * result are acted on.
     */
    private IRunCheckCallback mNDCheckCallback = new IRunCheckCallback()
    {

        @Override
        public void onTestResult(String step, String result)
        {
        }

        @Override
        public void onDownloadProgress(String url, int progress, int speed)
        {
        }

        @Override
        public void onReportStatus(String step, int status)
        {
        }

        // The listener is called after leaving the synchronized block. By then any waiters in
        // getResultSync() are released, and the listener's code runs without holding this object's
        // monitor.
        @Override
        public void onSuccess(int code, int stepCount, String result)
        {
            MyLogUtils.d(TAG, "onSuccess(" + code + ", " + stepCount + ", " + result + ")");
            synchronized (NetDoctorChecker.this)
            {
                mCheckResult = result;
                mIsCheckPlaying = false;
                NetDoctorChecker.this.notifyAll();
            }//synchronized

            if (mListener != null)
            {
                mListener.onSuccess();
            }//if
        }

        @Override
        public void onFailed(String message)
        {
            MyLogUtils.d(TAG, "onFailed(" + message + ")");
            synchronized (NetDoctorChecker.this)
            {
                mCheckResult = message;
                mIsCheckPlaying = false;
                NetDoctorChecker.this.notifyAll();
            }//synchronized

            if (mListener != null)
            {
                mListener.onFail();
            }//if
        }

        // The result code is not examined, so the listener hears onLogUploaded for any code.
        @Override
        public void onSendLogResult(int result)
        {
            if (mListener != null)
            {
                mListener.onLogUploaded();
            }//if
        }
    };

    final String TAG = "NetDoctorChecker@" + Integer.toHexString(super.hashCode());

    public NetDoctorChecker(IPlayerProfile profile)
    {
        mProfile = profile;
    }

    /**
     * The doctor is built and initialised with the profile's uuid and domain only on the first
     * call, then reused. startPosition is only logged: the check gets 0 in its place, and bid is
     * passed as a decimal string.
     */
    public synchronized void startCheck(Album album, FileType fileType, int startPosition, int bid, String sgti)
    {
        MyLogUtils.e(TAG, "startCheck(album: " + album + ", FileType: " + fileType + ", startPosition: "
                + startPosition + ", bid:" + bid + ", sgti:" + sgti);

        if (mNetDoctor == null)
        {
            mNetDoctor = new TVNetDoctor();
            mNetDoctor.initNetDoctor(mProfile.getUuid(), mProfile.getDomainName());
        }

        // Both fields are reset before checkPlay, so a later getResultSync() waits for this check
        // instead of returning the previous result.
        mIsCheckPlaying = true;
        mCheckResult = null;
        Context context = mProfile.getContext();
        mNetDoctor.setSpeedListener(mNDCheckCallback);
        mNetDoctor.checkPlay(context, album, Utils.isVip(mProfile.getUserType()), fileType, mProfile.getCookie(),
                mProfile.getUid(), 0, String.valueOf(bid), sgti);
    }

    public synchronized String getResultSync()
    {
        MyLogUtils.d(TAG, ">> getResultSync()");

        // Returns at once, with null, if no check was ever started. An interrupt ends the wait,
        // keeps the thread's interrupt flag set and returns the current result.
        while (mIsCheckPlaying)
        {
            try
            {
                wait();
            } catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
                break;
            }
        }

        MyLogUtils.d(TAG, "<< getResultSync(): jsonResult length=" + StringUtils.getLength(mCheckResult));
        return mCheckResult;
    }

    /**
     * The method is not synchronized and reads the last stored text. It returns false before any
     * check finishes and while a newly started check is still running.
     */
    public boolean uploadResult()
    {
        MyLogUtils.d(TAG, "uploadResult(jsonResult length:" + StringUtils.getLength(mCheckResult) + ")");
        if (mNetDoctor != null && mCheckResult != null)
        {
            mNetDoctor.sendLogInfo(mCheckResult);
            return true;
        }//if

        return false;
    }

    /**
     * The doctor instance is kept after stopping, so a later startCheck() reuses it without
     * initialising it again.
     */
    public void release()
    {
        MyLogUtils.d(TAG, "release()");
        if (mNetDoctor != null)
        {
            mNetDoctor.stopPlay();
        }//if
    }

    public void setListener(INetDoctorCheckListener listener)
    {
        mListener = listener;
    }
}
