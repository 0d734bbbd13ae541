/*
 * Dialog that applies the caller's theme and sets the progressdialog layout as its content.
 */
package cn.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.symelix.R;

/**
 * 加载框: 转圈和"加载中"
 */
public class ProgressDialogUtil extends Dialog {

	public ProgressDialogUtil(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.progressdialog);
	}
}
