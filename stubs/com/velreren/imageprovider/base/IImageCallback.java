// Stand-in for the host app's image loader (com.velreren.imageprovider.base): the result of one load.
package com.velreren.imageprovider.base;

import android.graphics.Bitmap;

public interface IImageCallback {
    void onSuccess(ImageRequest request, Bitmap bitmap);

    void onFailure(ImageRequest request, Exception exception);
}
