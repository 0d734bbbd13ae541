/*
 * Builds a two-button prompt dialog through the nested Builder, whose setters chain and only store
 * values. create() inflates dialog_normal_layout, applies the stored values and wires each button
 * to its listener. A null title hides the title view, and a null button text hides that button. A
 * button click only calls the listener with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. The
 * dialog stays open unless the listener dismisses it.
 */
package cn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.symelix.R;

/**
 * 提示框: 标题、内容与两个按钮(layout dialog_normal_layout)
 */
public class CustomDialog extends Dialog {

	/**
	 * The theme id is passed straight to Dialog; create() always uses R.style.MyDialogStyle.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		/**
		 * Defaults to true, so a dialog can be cancelled by the back key and by an outside touch
		 * unless setIsfalse(false) is called.
		 */
		private boolean cancelable = true;
		private String positiveButtonText, negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener, negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 是否可以按返回键或点击外部取消 */
		public Builder setIsfalse(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.MyDialogStyle);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			dialog.setContentView(layout);
			// One flag drives both the back key and the outside touch, so these two cannot differ.
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(cancelable);
			TextView titleView = (TextView) layout.findViewById(R.id.title);
			titleView.setText(title);
			// The text is set before the null check; when the title is null the view is gone
			// anyway.
			titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * Shared by both buttons; which is the DialogInterface constant passed back to the
		 * listener so one listener can serve both.
		 */
		private void bind(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button with text but no listener still shows, and clicking it does
					// nothing.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
