// Stand-in for android-gif-drawable (pl.droidsonroids.gif): the view that shows a GifDrawable, an ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
