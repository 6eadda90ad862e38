/*
 * Checks that initialize, with the host answering true to isLogin, starts the engine with the
 * host's platform code, uuid and a measured screen. It also checks that HCDN gets its platform,
 * that the DRM root-check switch is the first command the engine sees, and that an account logout
 * reaches the host's profile.
 */
package com.velreren.video.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velreren.example.Host;
import com.velreren.nativeengine.ShadowHCDNDownloaderCreator;
import com.velreren.nativeengine.ShadowUniPlayerSdk;
import com.velreren.sdk.player.IPlayerFeature;
import com.velreren.video.player.uniplayersdk.UniParameter;
import com.velreren.video.player.uniplayersdk.account.Account;
import com.velreren.video.player.uniplayersdk.account.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerFeatureTest {

    @Test
    public void initializeStartsTheEngineHcdnAccountAndDrmSwitch() throws Exception {
        Host host = new Host();
        host.answer("isLogin", true);
        host.initialize((IPlayerFeature) host.load("1").get(0));

        UniParameter parameter = ShadowUniPlayerSdk.getParameter();
        assertEquals("04022001010000000000", parameter.mPlatformCode);
        assertEquals("host-uuid", parameter.mUuid);
        assertTrue("the screen is measured", parameter.mScreenWidth > 0 && parameter.mDpi > 0);
        // HCDN's platform may be set after initialize returns, so this polls every 10 ms for at
        // most 200 rounds, about 2 seconds; if it is still null then, the next assertEquals fails.
        for (int i = 0; i < 200 && ShadowHCDNDownloaderCreator.getPlatform() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("3,31,312", ShadowHCDNDownloaderCreator.getPlatform());
        // Only the first recorded invoke is checked, so the switch must be sent before any other
        // engine command.
        assertEquals("the DRM root-check switch reaches the engine", 9, ShadowUniPlayerSdk.getInvokes().get(0).command);

        // A login and then a logout through the account manager must show up in host.received as a
        // call to clear the host's passport preference.
        AccountManager.getInstance().login(Account.createUniloginAccount());
        AccountManager.getInstance().logout();
        assertTrue("a logout clears the host's passport",
                host.received.contains("IPlayerProfile.clearPassportPreference"));
    }
}
