/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.BitmapDisplayConfig (the library is not served).
 * The callers only receive it in BitmapLoadCallBack.onLoadCompleted and read nothing from it.
 */
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
