// Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose native decoder does not load on the JVM: shows the GIF's first frame, decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(File file) throws IOException {
        super(null, check(BitmapFactory.decodeFile(file.getPath()), file.getPath()));
    }

    public GifDrawable(byte[] bytes) throws IOException {
        super(null, check(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), "bytes"));
    }

    private static Bitmap check(Bitmap bitmap, String source) throws IOException {
        if (bitmap == null) {
            throw new IOException("not a gif: " + source);
        }
        return bitmap;
    }
}
