/*
 * Grows a circle of solid colour from the centre of the tapped view over the whole decor view.
 * When the animation ends it starts the next activity with a fade and removes the overlay.
 */
package cn.symelix.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * 从点击的控件处以圆形展开一层颜色铺满界面, 铺满后再打开新界面
 */
public class CircularAnimUtil {
	private static final long DURATION = 400;

	public static void startActivity(final Activity thisActivity, final Intent intent, View triggerView, int colorRes) {
		final ViewGroup decorView = (ViewGroup) thisActivity.getWindow().getDecorView();
		int[] location = new int[2];
		triggerView.getLocationInWindow(location);
		// Window coordinates match the decor view, which fills the window, so the centre lines up
		// with the overlay.
		int cx = location[0] + triggerView.getWidth() / 2;
		int cy = location[1] + triggerView.getHeight() / 2;
		// 半径到最远的角
		float radius = (float) Math.hypot(Math.max(cx, decorView.getWidth() - cx), Math.max(cy, decorView.getHeight() - cy));

		final View cover = new View(thisActivity);
		cover.setBackgroundColor(thisActivity.getResources().getColor(colorRes));
		decorView.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Starts at radius 0 and grows to the distance of the farthest corner: a centre of
		// (100,300) in a 1080x1920 window gives hypot(980,1620), about 1893.
		Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy, 0, radius);
		anim.setDuration(DURATION);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				thisActivity.startActivity(intent);
				thisActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// 返回时界面已恢复原样
				decorView.removeView(cover);
			}
		});
		anim.start();
	}
}
