/*
 * Keeps decoded Bitmaps in one process-wide LRU cache keyed by string. Capacity and entry sizes
 * are both counted in kilobytes, so the least recently used images are dropped once a quarter of
 * the heap limit is filled.
 */
package jalromex.sanfangyuan.com.chideanbase.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片的内存缓存，按key存取Bitmap
 */
public class NativeImageLoader {

    private static NativeImageLoader mInstance = new NativeImageLoader();

    private LruCache<String, Bitmap> mMemoryCache;

    private NativeImageLoader() {
        // 取进程最大内存的1/4作为缓存，按KB计
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // For example, a 256 MB heap limit is 262144 KB, so the cache holds up to 65536 KB.
        final int cacheSize = maxMemory / 4;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Must use the same unit as the capacity: a 1000 x 1000 ARGB_8888 bitmap has 4000
                // row bytes and counts as 3906 KB; one under 1 KB counts as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    public static NativeImageLoader getInstance() {
        return mInstance;
    }

    /**
     * 放入缓存，key已存在时替换
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // LruCache rejects a null key or bitmap with NullPointerException.
        mMemoryCache.put(key, bitmap);
    }

    /**
     * 从缓存中取图片，没有时返回null
     */
    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }
}
