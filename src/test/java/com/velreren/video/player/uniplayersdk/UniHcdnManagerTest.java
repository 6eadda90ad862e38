/*
 * Checks that UniHcdnManager passes its three start arguments and its idle flag through to the
 * HCDN downloader, read back from ShadowHCDNDownloaderCreator and from GetParam.
 */
package com.velreren.video.player.uniplayersdk;

import static org.junit.Assert.assertEquals;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.nativeengine.ShadowHCDNDownloaderCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniHcdnManagerTest {

    @Test
    public void startAndIdleStateReachTheHcdnLibrary() {
        UniHcdnManager.getInstance().startHcdn(3, 31, 312);
        // The three start arguments arrive joined by commas.
        assertEquals("3,31,312", ShadowHCDNDownloaderCreator.getPlatform());

        UniHcdnManager.getInstance().setHcdnIdleState(true);
        // The idle flag reads back as "1" for true and "0" for false.
        assertEquals("1", new HCDNDownloaderCreator().GetParam("idle_state"));
        UniHcdnManager.getInstance().setHcdnIdleState(false);
        assertEquals("0", new HCDNDownloaderCreator().GetParam("idle_state"));
    }
}
