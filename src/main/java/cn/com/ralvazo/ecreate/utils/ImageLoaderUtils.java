/*
 * Wraps Universal Image Loader: init sets up the singleton loader with default settings, and both
 * show methods build display options from getBuilder and start an asynchronous load into an
 * ImageView, so init must run before any show call.
 */
package cn.com.ralvazo.ecreate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 通用图片加载方式
 */
public class ImageLoaderUtils {

    public static void init(Context context) {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context.getApplicationContext());
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * The three ints are drawable resource ids for the loading, empty-URL and failure images;
     * images always go to the disk cache and to memory only when cache is true, and decoding
     * downsamples by powers of two into RGB_565, two bytes per pixel.
     */
    static DisplayImageOptions.Builder getBuilder(int loading, int empty, int fail, boolean cache) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loading)
                .showImageForEmptyUri(empty)
                .showImageOnFail(fail)
                .resetViewBeforeLoading(false)
                .cacheInMemory(cache)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static void showImage(String url, ImageView imageView) {
        // A null view or empty URL returns before any loading starts.
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        DisplayImageOptions.Builder builder = ImageLoaderUtils.getBuilder(0, 0, 0, true);
        DisplayImageOptions options = builder.build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }


    public static void showImageAvatar(String url, ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }

        DisplayImageOptions.Builder builder = ImageLoaderUtils.getBuilder(0, 0, 0, true);
        // RoundedBitmapDisplayer rounds the image corners with a radius of 200 pixels.
        DisplayImageOptions options = builder.displayer(new RoundedBitmapDisplayer(200))
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
