// Stand-in for the net doctor library (com.velreren.speedrunner.netdoctor): checks this machine's network interfaces, records uploads, sends nothing.
package com.velreren.speedrunner.netdoctor;

import android.content.Context;

import com.netdoc.FileType;
import com.velreren.speedrunner.speedrunner.IRunCheckCallback;
import com.velreren.tvapi.tv2.model.Album;
import com.velreren.video.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * checkPlay runs on its own thread and ends in exactly one onSuccess or onFailed: onSuccess when an
 * interface other than loopback is up, onFailed when none is, when the check fails, or when stopPlay
 * comes first. A check replaced by a newer checkPlay ends silently. The check reaches no server.
 */
public class TVNetDoctor {
    private static final String TAG = "TVNetDoctor";
    private static final List<String> sSentLogs = Collections.synchronizedList(new ArrayList<String>());

    private String mUuid;
    private String mDomain;
    private IRunCheckCallback mCallback;
    private Check mCurrent;

    public void initNetDoctor(String uuid, String domain) {
        mUuid = uuid;
        mDomain = domain;
    }

    public void setSpeedListener(IRunCheckCallback callback) {
        mCallback = callback;
    }

    public synchronized void checkPlay(Context context, Album album, boolean isVip, FileType fileType,
            String cookie, String uid, int startPosition, String bid, String sgti) {
        if (mCurrent != null) {
            // the caller now waits for the new check only
            mCurrent.drop();
        }
        JSONObject request = new JSONObject();
        try {
            request.put("uuid", mUuid);
            request.put("domain", mDomain);
            request.put("album", album == null ? null : album.qpId);
            request.put("tvid", album == null ? null : album.tvQid);
            request.put("vip", isVip);
            request.put("fileType", String.valueOf(fileType));
            request.put("uid", uid);
            request.put("startPosition", startPosition);
            request.put("bid", bid);
            request.put("sgti", sgti);
        } catch (JSONException e) {
            LogUtils.w(TAG, "checkPlay: cannot describe the request", e);
        }
        final Check check = new Check(mCallback, request);
        mCurrent = check;
        new Thread(check, "TVNetDoctor-check").start();
    }

    /** Records the report as sent (the stand-in uploads nothing), then reports success (0). */
    public void sendLogInfo(String log) {
        sSentLogs.add(log);
        LogUtils.d(TAG, "sendLogInfo: recorded " + (log == null ? 0 : log.length()) + " chars");
        IRunCheckCallback callback = mCallback;
        if (callback != null) {
            callback.onSendLogResult(0);
        }
    }

    public void stopPlay() {
        Check check;
        synchronized (this) {
            check = mCurrent;
            mCurrent = null;
        }
        // outside the lock: the callback may take its own
        if (check != null) {
            check.finish(false, 0, "stopped");
        }
    }

    /** The reports passed to sendLogInfo so far, oldest first (for tests and the example). */
    public static List<String> getSentLogs() {
        synchronized (sSentLogs) {
            return new ArrayList<String>(sSentLogs);
        }
    }

    private static class Check implements Runnable {
        private final IRunCheckCallback mCallback;
        private final JSONObject mReport;
        private boolean mFinished;

        Check(IRunCheckCallback callback, JSONObject report) {
            mCallback = callback;
            mReport = report;
        }

        @Override
        public void run() {
            try {
                report("interfaces", 0);
                JSONArray interfaces = listInterfaces();
                mReport.put("interfaces", interfaces);
                mReport.put("network", interfaces.length() > 0);
                test("interfaces", interfaces.toString());
                report("interfaces", 1);
                if (interfaces.length() > 0) {
                    finish(true, 1, mReport.toString());
                } else {
                    finish(false, 1, mReport.toString());
                }
            } catch (JSONException | SocketException | RuntimeException e) {
                finish(false, 0, "check failed: " + e);
            }
        }

        private void report(String step, int status) {
            if (mCallback != null && !isFinished()) {
                mCallback.onReportStatus(step, status);
            }
        }

        private void test(String step, String result) {
            if (mCallback != null && !isFinished()) {
                mCallback.onTestResult(step, result);
            }
        }

        private synchronized boolean isFinished() {
            return mFinished;
        }

        /** Ends the check with no callback. */
        synchronized void drop() {
            mFinished = true;
        }

        /** Ends the check once; later calls do nothing. */
        void finish(boolean success, int stepCount, String result) {
            synchronized (this) {
                if (mFinished) {
                    return;
                }
                mFinished = true;
            }
            LogUtils.d(TAG, "check " + (success ? "succeeded: " : "failed: ") + result);
            if (mCallback == null) {
                return;
            }
            if (success) {
                mCallback.onSuccess(0, stepCount, result);
            } else {
                mCallback.onFailed(result);
            }
        }

        private static JSONArray listInterfaces() throws SocketException, JSONException {
            JSONArray list = new JSONArray();
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) {
                return list;
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                JSONArray addresses = new JSONArray();
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    addresses.put(address.getHostAddress());
                }
                if (addresses.length() == 0) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("name", ni.getName());
                item.put("addresses", addresses);
                list.put(item);
            }
            return list;
        }
    }
}
