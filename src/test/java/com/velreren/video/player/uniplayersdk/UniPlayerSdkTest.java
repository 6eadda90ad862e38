/*
 * Checks UniPlayerSdk's initialize, invokeParams and account handling against ShadowUniPlayerSdk,
 * which records what reaches the engine. The engine answers on the main looper while initialize
 * waits, so the initialize helper runs the call on a worker thread and idles the main looper until
 * it returns. Calling sdk.initialize directly on the test thread happens only after a successful
 * initialization, when it returns at once. Before initialization the version is empty and the
 * profile and managers are null.
 */
package com.velreren.video.player.uniplayersdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velreren.nativeengine.ShadowUniPlayerSdk;
import com.velreren.video.player.player.OverrideDeviceCheckParams;
import com.velreren.video.player.uniplayersdk.account.Account;
import com.velreren.video.player.uniplayersdk.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class UniPlayerSdkTest {

    /** Runs initialize on a worker thread while the main looper, where the engine answers, runs. */
    static int initialize(final UniPlayerSdk sdk, final Context context, final UniParameter parameter)
            throws Exception {
        // The worker thread leaves the main looper free to run the engine's answer; the loop idles
        // it every 2 ms until the future completes.
        FutureTask<Integer> task = new FutureTask<Integer>(() -> sdk.initialize(context, parameter));
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
        // get rethrows any exception from initialize, wrapped in an ExecutionException.
        return task.get();
    }

    @Test
    public void initializeReachesTheEngineAndThenAnswers() throws Exception {
        UniPlayerSdk sdk = new UniPlayerSdk();
        assertEquals("", sdk.getVersion());
        assertNull(sdk.getMediaProfile());
        assertNull(sdk.getAccountManager());

        // With 4K both enabled and supported by the device, the media profile is expected to
        // report 4K support.
        UniParameter parameter = new UniParameter().setPlatformCode("04022001010000000000")
                .setIsEnable4K(true).setIsDeviceSupport4K(true);
        assertEquals(UniPlayerSdk.INIT_OK, initialize(sdk, RuntimeEnvironment.getApplication(), parameter));

        // The shadow must receive the same parameter object.
        assertSame(parameter, ShadowUniPlayerSdk.getParameter());
        assertEquals(ShadowUniPlayerSdk.VERSION, sdk.getVersion());
        assertTrue(sdk.getMediaProfile().isSupport4K());
        assertSame(AccountManager.getInstance(), sdk.getAccountManager());
        // a second call answers at once
        assertEquals(UniPlayerSdk.INIT_OK, sdk.initialize(RuntimeEnvironment.getApplication(), parameter));
    }

    @Test
    public void failedInitializeReturnsTheEnginesErrorCode() throws Exception {
        UniPlayerSdk sdk = new UniPlayerSdk();
        // A null context makes the engine answer with its error code, and the sdk stays
        // uninitialized: empty version and no ad cache manager.
        assertEquals(ShadowUniPlayerSdk.ERROR_NO_CONTEXT, initialize(sdk, null, new UniParameter()));
        assertEquals("", sdk.getVersion());
        assertNull(sdk.getAdCacheManager());
        // a later call waits for its own answer, not the earlier error
        assertEquals(UniPlayerSdk.INIT_OK, initialize(sdk, RuntimeEnvironment.getApplication(), new UniParameter()));
    }

    @Test
    public void invokeParamsHandsTheMapAsParallelArrays() throws Exception {
        UniPlayerSdk sdk = new UniPlayerSdk();
        InvokeParameter parameter = new OverrideDeviceCheckParams().setApiKey("key").setAuthId("auth")
                .toInvokeParameter();
        sdk.invokeParams(6, parameter);
        // Before initialize, invokeParams sends nothing to the engine.
        assertTrue("nothing reaches the engine before initialize", ShadowUniPlayerSdk.getInvokes().isEmpty());

        initialize(sdk, RuntimeEnvironment.getApplication(), new UniParameter());
        sdk.invokeParams(6, parameter);
        InvokeParameter pingback = new InvokeParameter();
        pingback.setCommand(1);
        pingback.setParams("p");
        // The event id is read before the command 4 invoke so that it can be compared afterwards.
        String eventId = sdk.getCurrentEventId();
        sdk.invokeParams(4, pingback);

        List<ShadowUniPlayerSdk.Invoke> invokes = ShadowUniPlayerSdk.getInvokes();
        // Only the two invokes made after initialize are recorded: command 6 with the map, then
        // command 4.
        assertEquals(2, invokes.size());
        ShadowUniPlayerSdk.Invoke deviceCheck = invokes.get(0);
        assertEquals(6, deviceCheck.command);
        // The map's two entries, from setApiKey and setAuthId, go as a keys array and a values
        // array in the same order, so values[i] is the map's value for keys[i].
        assertEquals(2, deviceCheck.keys.length);
        for (int i = 0; i < deviceCheck.keys.length; i++) {
            assertEquals(parameter.getMapParams().get(deviceCheck.keys[i]), deviceCheck.values[i]);
        }
        ShadowUniPlayerSdk.Invoke create = invokes.get(1);
        assertEquals(1, create.cmd);
        assertEquals("p", create.params);
        // A command 4 invoke carries cmd and params but no key array.
        assertNull(create.keys);
        assertFalse("a new player's pingback starts a new event", eventId.equals(sdk.getCurrentEventId()));
    }

    @Test
    public void loginAndLogoutReachTheAccountListener() throws Exception {
        UniPlayerSdk sdk = new UniPlayerSdk();
        initialize(sdk, RuntimeEnvironment.getApplication(), new UniParameter());
        AccountManager accounts = sdk.getAccountManager();
        final List<String> states = new ArrayList<String>();
        // Each listener call is logged as state, a colon and the account.
        accounts.addAccountListener((account, state) -> states.add(state + ":" + account));

        Account account = Account.createSharedAccount("cookie", "42", null);
        // A successful login is expected to return null.
        assertNull(accounts.login(account));
        assertTrue(accounts.isLogin());
        accounts.logout();
        assertFalse(accounts.isLogin());
        // A second logout while already logged out must not notify again, since only two states
        // are expected.
        accounts.logout();

        // Login reports state 0 and logout state 1.
        assertArrayEquals(new String[] {"0:" + account, "1:" + account}, states.toArray());
    }
}
