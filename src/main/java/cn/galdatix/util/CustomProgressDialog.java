/*
 * Builds, without showing, a Dialog with the progressdialog layout, the caller's message in
 * tv_progress and the ProgressDialog style; the caller calls show() and dismiss().
 */
package cn.galdatix.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.galdatix.R;

/**
 * 加载框：转圈加一行提示文字
 */
public class CustomProgressDialog {
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.progressdialog, null);
		((TextView) v.findViewById(R.id.tv_progress)).setText(msg);
		Dialog dialog = new Dialog(context, cn.symelix.R.style.ProgressDialog);
		dialog.setContentView(v);
		return dialog;
	}
}
