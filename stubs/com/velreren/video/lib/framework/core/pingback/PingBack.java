// Stand-in for the host app's pingback library (com.velreren.video.lib.framework.core.pingback): records each pingback, sends nothing.
package com.velreren.video.lib.framework.core.pingback;

import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingBack {
    private static final String TAG = "PingBack";
    private static final PingBack sInstance = new PingBack();

    private final List<Sent> mSent = Collections.synchronizedList(new ArrayList<Sent>());

    /** One recorded pingback: where it was to go and its fields. */
    public static final class Sent {
        private final String mTarget;
        private final Map<String, String> mParams;

        Sent(String target, Map<String, String> params) {
            mTarget = target;
            mParams = params;
        }

        /** "longyuan" or "am71". */
        public String getTarget() {
            return mTarget;
        }

        public Map<String, String> getParams() {
            return mParams;
        }

        @Override
        public String toString() {
            return mTarget + " " + mParams;
        }
    }

    public static PingBack getInstance() {
        return sInstance;
    }

    /**
     * The fields the host adds to every pingback, as "k=v&k=v". The stand-in has no host-configured
     * fields, so it is empty.
     */
    public String getCommonParams() {
        return "";
    }

    public void postPingBackToLongYuan(Map<String, String> params) {
        record("longyuan", params);
    }

    public void postPingBackToAM71(Map<String, String> params) {
        record("am71", params);
    }

    /** What was posted so far, oldest first (for tests and the example). */
    public List<Sent> getSentPingBacks() {
        synchronized (mSent) {
            return new ArrayList<Sent>(mSent);
        }
    }

    private void record(String target, Map<String, String> params) {
        Sent sent = new Sent(target, params == null ? new HashMap<String, String>()
                : new HashMap<String, String>(params));
        mSent.add(sent);
        LogUtils.d(TAG, "post " + sent);
    }
}
