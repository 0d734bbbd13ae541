/*
 * Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK), which no registry serves.
 * It keeps the context and hands out the platform named by the caller.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}
}
