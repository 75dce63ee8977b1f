package target;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Stand-in for Glide's ImageView targets: mode 0 sets a Bitmap, mode 1 a Drawable. */
public final class TypedImageViewTarget {
    public final ImageView view;
    public final int mode;

    public TypedImageViewTarget(ImageView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    public void setResource(Bitmap bitmap) {
        if (mode == 0) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
