package engine;

/** Stand-in for Glide's DiskCacheStrategy: whether fetched data is kept on disk. */
public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy(true);

    public final boolean keepsData;

    public DiskCacheStrategy(boolean keepsData) {
        this.keepsData = keepsData;
    }
}
