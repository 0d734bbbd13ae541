/*
 * Stand-in for xUtils' com.lidroid.xutils.BitmapUtils (the library is not served). display() looks the
 * image up in a memory cache, then in a disk cache under the app's cache dir, else downloads it on a
 * background thread; it decodes it and calls the callback on the UI thread (onLoadFailed when the
 * download or the decoding fails). clearCache/clearDiskCache empty the two caches.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BitmapUtils {
	/**
	 * Static and unbounded in this stub, so every instance shares one cache that never evicts;
	 * xUtils uses a size-limited LRU memory cache.
	 */
	private static final Map<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();
	private final File diskCacheDir;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public BitmapUtils(Context context) {
		diskCacheDir = new File(context.getCacheDir(), "xBitmapCache");
	}

	public void clearCache() {
		synchronized (memoryCache) {
			memoryCache.clear();
		}
	}

	public void clearDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		final Bitmap cached;
		synchronized (memoryCache) {
			cached = memoryCache.get(uri);
		}
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, new BitmapDisplayConfig(), BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		// This stub starts a new thread per uncached call; xUtils loads through a shared thread
		// pool.
		new Thread("BitmapUtils") {
			@Override
			public void run() {
				Bitmap bitmap = null;
				BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
				try {
					File file = new File(diskCacheDir, String.valueOf(uri.hashCode()));
					if (file.exists()) {
						byte[] bytes = read(new FileInputStream(file));
						// Decoded at full size here; xUtils scales the bitmap to the size limit in
						// its display config.
						bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					} else {
						from = BitmapLoadFrom.URI;
						byte[] bytes = read(new URL(uri).openStream());
						bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
						if (bitmap != null) {// 只缓存能解码的图片
							diskCacheDir.mkdirs();
							FileOutputStream out = new FileOutputStream(file);
							out.write(bytes);
							out.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				if (result != null) {
					synchronized (memoryCache) {
						memoryCache.put(uri, result);
					}
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callBack.onLoadCompleted(container, uri, result, new BitmapDisplayConfig(), loadFrom);
						} else {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		}.start();
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
