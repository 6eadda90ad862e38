// Stand-in for the host app's storage utilities (com.velreren.video.utils.storage): a storage volume the user picked.
package com.velreren.video.utils.storage;

public class LocalStorageVolume {
}
