/*
 * Shows network images through the Universal Image Loader singleton. It initializes the loader
 * with the default configuration on the first call and reuses it on every later call.
 */
package cn.galdatix.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.galdatix.R;

/**
 * 网络图片显示（Universal Image Loader），第一次使用时初始化
 */
public class ImageLoaderUtil {
	public static void displayImage(Context context, ImageView imageView, String url,
			DisplayImageOptions options) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			// The application context is used, so the singleton does not keep an activity alive.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		imageLoader.displayImage(url, imageView, options);
	}

	/** 加载中与失败时显示默认图，内存与磁盘缓存 */
	public static DisplayImageOptions getPhotoImageOption() {
		// A new options object is built on every call; the same default drawable covers both
		// loading and failure.
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
