/*
 * Starts the system dialer through an implicit intent; ACTION_DIAL needs no CALL_PHONE permission
 * because nothing is dialled automatically.
 */
package cn.symelix.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打客服电话
 */
public class TelPhoneUtils {
	/** 客服电话 */
	public static final String TEL = "4008008800";

	/** 打开拨号界面, 填好客服电话, 由用户拨出 */
	public static void TelPhone(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + TEL));
		activity.startActivity(intent);
	}
}
