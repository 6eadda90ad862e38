// Stand-in for the native player engine (libuniplayer_jni): the engine side of UniPlayerSdk's native methods, as a Robolectric shadow.
package com.velreren.nativeengine;

import android.content.Context;

import com.velreren.sdk.player.SdkError;
import com.velreren.sdk.player.SdkVideo;
import com.velreren.video.player.uniplayersdk.MediaProfile;
import com.velreren.video.player.uniplayersdk.UniParameter;
import com.velreren.video.player.uniplayersdk.UniPlayerSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@Implements(value = UniPlayerSdk.class, isInAndroidSdk = false)
public class ShadowUniPlayerSdk {
    public static final String VERSION = "2.1.0-standin";
    /** The engine cannot start without a Context. */
    public static final int ERROR_NO_CONTEXT = 10001;
    private static final int COMMAND_PINGBACK = 4;
    private static final int PINGBACK_CREATE = 1;

    private static UniParameter sParameter;
    private static String sEventId = "";
    private static final List<String> sLog = new ArrayList<String>();
    private static final List<Invoke> sInvokes = new ArrayList<Invoke>();

    /** One native_invokeParams call, as the engine received it. */
    public static class Invoke {
        public final int command;
        public final int cmd;
        public final String params;
        public final String[] keys;
        public final String[] values;

        Invoke(int command, int cmd, String params, String[] keys, String[] values) {
            this.command = command;
            this.cmd = cmd;
            this.params = params;
            this.keys = keys;
            this.values = values;
        }
    }

    static synchronized void log(String line) {
        sLog.add(line);
    }

    /** The parameter of the last successful initialize, null while the engine is down. */
    public static synchronized UniParameter getParameter() {
        return sParameter;
    }

    public static synchronized List<Invoke> getInvokes() {
        return new ArrayList<Invoke>(sInvokes);
    }

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_initialize(Object reference, Context context, UniParameter parameter) {
        SdkError error = null;
        synchronized (ShadowUniPlayerSdk.class) {
            if (context == null) {
                error = new SdkError();
                error.setCode(ERROR_NO_CONTEXT);
                error.setString("no context");
                log("initialize failed: no context");
            } else {
                sParameter = parameter;
                sEventId = newEventId();
                log("initialize: platform=" + parameter.mPlatformCode + ", uuid=" + parameter.mUuid);
            }
        }
        ReflectionHelpers.callStaticMethod(UniPlayerSdk.class, "postEventFromNative",
                ClassParameter.from(Object.class, reference),
                ClassParameter.from(int.class, error == null ? 1 : 0),
                ClassParameter.from(SdkError.class, error));
    }

    @Implementation
    protected void native_release() {
        synchronized (ShadowUniPlayerSdk.class) {
            sParameter = null;
            log("release");
        }
    }

    @Implementation
    protected String native_getVersion() {
        return VERSION;
    }

    @Implementation
    protected SdkVideo native_correctMedia(SdkVideo media) {
        return media;
    }

    @Implementation
    protected synchronized MediaProfile native_getMediaProfile() {
        MediaProfile profile = ReflectionHelpers.callConstructor(MediaProfile.class);
        UniParameter parameter = getParameter();
        ReflectionHelpers.setField(profile, "mIsSupport4K",
                parameter != null && parameter.mIsEnable4K && parameter.mIsDeviceSupport4K);
        return profile;
    }

    @Implementation
    protected void native_invokeParams(int command, int cmd, String params, String[] keys, String[] values) {
        synchronized (ShadowUniPlayerSdk.class) {
            sInvokes.add(new Invoke(command, cmd, params, keys, values));
            // A new player's pingback starts a new playback event.
            if (command == COMMAND_PINGBACK && cmd == PINGBACK_CREATE) {
                sEventId = newEventId();
            }
            log("invokeParams(" + command + ", " + cmd + ", " + params + ", "
                    + (keys == null ? null : Arrays.toString(keys)) + ")");
        }
    }

    @Implementation
    protected String native_getCurrentEventId() {
        synchronized (ShadowUniPlayerSdk.class) {
            return sEventId;
        }
    }

    @Implementation
    protected String native_getLog() {
        synchronized (ShadowUniPlayerSdk.class) {
            StringBuilder builder = new StringBuilder();
            for (String line : sLog) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        }
    }

    private static String newEventId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
