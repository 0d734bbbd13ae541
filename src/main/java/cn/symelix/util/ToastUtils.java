/*
 * Shows a short toast and substitutes an empty string for null text.
 */
package cn.symelix.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
	}
}
