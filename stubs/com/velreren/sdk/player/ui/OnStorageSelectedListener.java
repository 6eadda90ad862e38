// Stand-in for the host app's player UI API (com.velreren.sdk.player.ui): told when the user picks a storage volume.
package com.velreren.sdk.player.ui;

import com.velreren.video.utils.storage.LocalStorageVolume;

public interface OnStorageSelectedListener {
    void onStorageSelected(LocalStorageVolume volume);
}
