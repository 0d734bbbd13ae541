/*
 * Stand-in for xUtils' com.lidroid.xutils.bitmap.callback.BitmapLoadFrom (the library is not served):
 * where BitmapUtils found the image it hands to onLoadCompleted.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
