/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework.Platform). The share client apps are not
 * on this device, so a share reports honestly: onError when the platform's client package is not
 * installed, onComplete when it is (a test may install it through the package manager).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	/** 网页分享 */
	public static final int SHARE_WEBPAGE = 4;
	/** 微信客户端的包名（微信好友与朋友圈都经由它分享） */
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		try {
			context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(this, params.shareType, new IllegalStateException(name + ": 未安装客户端 " + WECHAT_PACKAGE, e));
			return;
		}
		listener.onComplete(this, params.shareType, new HashMap<String, Object>());
	}

	public static class ShareParams {
		int shareType;
		String title, text, url;
		Bitmap imageData;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
