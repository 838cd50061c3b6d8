package com.daldalia.mapp.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 图片加载，基于 universal-image-loader（配置见 AppApplication）
 */
public class ImageLoad {

    /** 不进内存缓存、不缩小的原图选项 */
    private static final DisplayImageOptions ORIGINAL_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    private ImageLoad() {
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(local(url), imageView);
    }

    /** 本地文件路径（以 / 开头，如裁剪、压缩后的图片）按 file:// 地址加载 */
    private static String local(String url) {
        // Null and non-slash URLs pass through unchanged.
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }

    public static void displayImage(String url, ImageView imageView, SimpleImageLoadingCallback callback) {
        // No options are passed, so the loader's default display options apply.
        ImageLoader.getInstance().displayImage(url, imageView, wrap(callback));
    }

    public static void displayImage2(String url, ImageView imageView, SimpleImageLoadingCallback callback) {
        // ORIGINAL_OPTIONS decodes ARGB_8888 and caches on disk only, so large originals do not
        // fill the memory cache.
        ImageLoader.getInstance().displayImage(url, imageView, ORIGINAL_OPTIONS, wrap(callback));
    }

    /**
     * 显示本地图片资源
     */
    public static void displayImageOfDefaultImage(int drawableRes, ImageView imageView, int defaultRes) {
        displayImageOfDefaultImage("drawable://" + drawableRes, imageView, defaultRes);
    }

    /**
     * 加载中和失败时显示 defaultRes（为 0 时不显示）
     */
    public static void displayImageOfDefaultImage(String url, ImageView imageView, int defaultRes) {
        // Options are built on each call because defaultRes differs per caller. The same image is
        // used while loading, for an empty URI and on failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 清掉该地址的缓存后重新加载（如更换头像后）
     */
    public static void displayImageRefreshCacheFile(String url, ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        // Both caches are keyed by URL. Clearing them forces the next display to fetch again
        // rather than show the stale image.
        if (url != null) {
            MemoryCacheUtils.removeFromCache(url, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(url, loader.getDiskCache());
        }
        loader.displayImage(url, imageView);
    }

    public static void loadImage(String url, SimpleImageLoadingCallback callback) {
        ImageLoader.getInstance().loadImage(url, wrap(callback));
    }

    public static void loadImage2(String url, SimpleImageLoadingCallback callback) {
        ImageLoader.getInstance().loadImage(local(url), ORIGINAL_OPTIONS, wrap(callback));
    }

    private static ImageLoadingListener wrap(final SimpleImageLoadingCallback callback) {
        // A null callback yields no listener rather than a wrapper that would call into null.
        if (callback == null) {
            return null;
        }
        // Forwards all four events unchanged.
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                callback.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onLoadingComplete(imageUri, view, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                callback.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
