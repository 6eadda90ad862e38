// Stand-in for the host app's image loader (com.velreren.imageprovider.base): the loader.
package com.velreren.imageprovider.base;

import android.content.Context;

public interface IImageProvider {
    void initialize(Context context, String config);

    void loadImage(ImageRequest request, IImageCallback callback);
}
