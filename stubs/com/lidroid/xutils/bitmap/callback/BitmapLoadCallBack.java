/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack (the library is not
 * served): BitmapUtils.display calls one of the two on the UI thread; callers set the bitmap themselves.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {
	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
