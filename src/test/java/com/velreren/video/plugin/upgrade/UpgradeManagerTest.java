/*
 * Checks UpgradeManager.checkUpgrade for the player module. Version 1.73.0.58452 gets upgrade info
 * with the module's download url, and 9.0.0 gets none. A second check soon after the first must
 * not ask again.
 */
package com.velreren.video.plugin.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    @Test
    public void checkUpgradeKeepsTheServersModuleEntry() {
        UpgradeManager manager = new UpgradeManager(RuntimeEnvironment.getApplication());
        manager.checkUpgrade("player", "1.73.0.58452");

        assertTrue(manager.hasUpgradeInfo());
        assertEquals("http://update.example/player-2.1.0.apk", manager.getUpgradeInfo().getDownloadUrl());
    }

    @Test
    public void checksWithinTwoMinutesDoNotAskAgain() {
        UpgradeManager manager = new UpgradeManager(RuntimeEnvironment.getApplication());
        manager.checkUpgrade("player", "9.0.0");
        assertFalse("nothing newer than 9.0.0", manager.hasUpgradeInfo());

        // In a fresh manager this version gets upgrade info (see the first test), so the false
        // here shows that this check, so soon after the last, did not ask again.
        manager.checkUpgrade("player", "1.73.0.58452");
        assertFalse(manager.hasUpgradeInfo());
    }
}
