package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Disk cache choices for Glide loads: RESULT keeps the transformed image, SOURCE the original data. */
public final class ImageLoadOptions {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
    public static final DiskCacheStrategy defaultOptions = DiskCacheStrategy.AUTOMATIC;
    public static final DiskCacheStrategy DISK_CACHE_STRATEGY = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy RESULT = DiskCacheStrategy.RESOURCE;
    public static final DiskCacheStrategy SOURCE = DiskCacheStrategy.DATA;

    private ImageLoadOptions() {
    }
}
