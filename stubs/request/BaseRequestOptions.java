package request;

import android.graphics.Bitmap;

import bitmap.DownsampleStrategies;
import engine.DiskCacheStrategy;
import kotlin.jvm.functions.Function3;

/** Stand-in for Glide's BaseRequestOptions: the disk cache strategy and the transformation of a load. */
public class BaseRequestOptions implements Cloneable {
    public int fields;
    public boolean isTransformationAllowed = true;
    public boolean isScaleOnlyOrNoTransform;
    public DiskCacheStrategy diskCacheStrategy;
    public Function3<Bitmap, Integer, Integer, Bitmap> transformation;

    public static boolean isSet(int fields, int flag) {
        return (fields & flag) != 0;
    }

    /**
     * Unlike Glide, this sets no flag in fields and accepts null.
     */
    public BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
        return this;
    }

    /** A transformation the caller asked for: it replaces any optional one. */
    public BaseRequestOptions transform(Function3<Bitmap, Integer, Integer, Bitmap> transformation) {
        this.transformation = transformation;
        fields |= 2048;
        isTransformationAllowed = true;
        return this;
    }

    /**
     * Unlike Glide, this ignores the strategy and sets no flag.
     */
    public BaseRequestOptions optionalTransform(DownsampleStrategies strategy, Function3<Bitmap, Integer, Integer, Bitmap> transformation) {
        this.transformation = transformation;
        return this;
    }

    @Override
    public BaseRequestOptions clone() {
        try {
            return (BaseRequestOptions) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
