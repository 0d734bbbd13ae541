/*
 * Base activity for the screens. onCreate opens the "pos" preferences and prepares a
 * non-cancellable ProgressDialog for subclasses to show. onDestroy removes the activity from the
 * static allActivity list. Touch dispatch adds swipe-back: a press near the left edge that ends
 * well to the right finishes the activity.
 */
package cn.symelix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有界面的基类: 登录信息(pos)、进度框、界面集合、提示, 以及从左边缘右滑返回
 */
public class BaseActivity extends FragmentActivity {
	/** 打开着的界面 */
	public static List<Activity> allActivity = new ArrayList<Activity>();
	protected SharedPreferences sp;
	protected ProgressDialog dialog;
	protected Context mContext;
	private boolean swipeBackEnabled = true;
	/**
	 * Holds -1 when the current press did not start near the left edge, so an UP then cannot
	 * trigger swipe-back.
	 */
	private float downX = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
		dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		allActivity.remove(this);
		super.onDestroy();
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void setSwipeBackEnabled(boolean enabled) {
		swipeBackEnabled = enabled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (swipeBackEnabled) {
			int width = getWindow().getDecorView().getWidth();
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Only a press within the left tenth counts, for example under 108px when the
				// decor view is 1080px wide.
				downX = ev.getX() < width / 10f ? ev.getX() : -1;
			} else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0 && ev.getX() - downX > width / 3f) {
				finish();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
