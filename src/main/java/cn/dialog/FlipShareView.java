/*
 * Builds a pop-up menu over the whole window, and create() both builds and shows it. The
 * constructor attaches a full-size overlay to the activity's decor view and places a vertical item
 * column under the anchor, aligned to the anchor's right edge. Every item starts its flip
 * animation inside the construction loop, so all items flip at the same time. Tapping an item
 * reports its index and then removes the overlay; tapping elsewhere only removes it. The anchor
 * must already be laid out, because its window position and size set the margins.
 */
package cn.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻转弹出的分享菜单: 盖住整个界面的半透明层, 各项在锚点下方翻转出现。
 * 点一项把它的位置(addItem 的顺序)交给监听者并收起; 点空白处收起。
 */
public class FlipShareView extends FrameLayout {
	/**
	 * Set after create(); both item clicks and dismiss() check it for null.
	 */
	private OnFlipClickListener onFlipClickListener;

	public interface OnFlipClickListener {
		void onItemClick(int position);

		void dismiss();
	}

	private FlipShareView(Builder builder) {
		super(builder.activity);
		setBackgroundColor(builder.backgroundColor);
		ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
		float dp = getResources().getDisplayMetrics().density;
		// 菜单右边对齐锚点右边, 顶在锚点下方
		int[] at = new int[2];
		builder.anchor.getLocationInWindow(at);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		// Places the menu just below the anchor, for example an anchor at y=100 that is 48px tall
		// gives topMargin 148.
		lp.topMargin = at[1] + builder.anchor.getHeight();
		// Distance from the anchor's right edge to the window's right edge, for example a decor
		// width of 1080 with an anchor at x=900 that is 100 wide gives 80. It is clamped to 0 if
		// the anchor sticks out past the right edge.
		lp.rightMargin = Math.max(0, decor.getWidth() - at[0] - builder.anchor.getWidth());
		LinearLayout menu = new LinearLayout(builder.activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		addView(menu, lp);
		for (int i = 0; i < builder.items.size(); i++) {
			ShareItem item = builder.items.get(i);
			TextView tv = new TextView(builder.activity);
			tv.setText(item.title);
			tv.setTextColor(item.titleColor);
			tv.setBackgroundColor(item.bgColor);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// All sizes are in dp converted to px, so on density 2 the minimum width is 300px.
			tv.setMinWidth((int) (150 * dp));
			tv.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
			tv.setCompoundDrawablePadding((int) (10 * dp));
			if (item.icon != null) {
				BitmapDrawable icon = new BitmapDrawable(getResources(), item.icon);
				icon.setBounds(0, 0, (int) (32 * dp), (int) (32 * dp));
				tv.setCompoundDrawables(icon, null, null, null);
			}
			// A final copy of the loop index is needed so the click listener reports the index
			// this item was added at.
			final int position = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onFlipClickListener != null) {
						onFlipClickListener.onItemClick(position);
					}
					// Dismiss runs after onItemClick, so the listener receives both the item and
					// the dismiss callbacks.
					dismiss();
				}
			});
			menu.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// 1: 绕竖轴翻转, 2: 绕横轴翻转; 每项翻转用时 itemDuration
			ObjectAnimator flip = ObjectAnimator.ofFloat(tv, builder.animType == 2 ? "rotationX" : "rotationY", -90f, 0f);
			flip.setDuration(builder.itemDuration);
			flip.start();
		}
		// Only taps that miss every item reach this listener, because each item TextView handles
		// its own clicks.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The overlay is added last, so it sits above everything already in the decor view and
		// catches all touches until removed.
		decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnFlipClickListener(OnFlipClickListener onFlipClickListener) {
		this.onFlipClickListener = onFlipClickListener;
	}

	/** 收起菜单 */
	private void dismiss() {
		((ViewGroup) getParent()).removeView(this);
		if (onFlipClickListener != null) {
			onFlipClickListener.dismiss();
		}
	}

	public static class Builder {
		private Activity activity;
		private View anchor;
		private List<ShareItem> items = new ArrayList<ShareItem>();
		/**
		 * Left at 0 unless set, and then each flip ends as soon as it starts.
		 */
		private int itemDuration;
		private int backgroundColor;
		private int animType;

		public Builder(Activity activity, View anchor) {
			this.activity = activity;
			this.anchor = anchor;
		}

		public Builder addItem(ShareItem item) {
			items.add(item);
			return this;
		}

		public Builder setItemDuration(int itemDuration) {
			this.itemDuration = itemDuration;
			return this;
		}

		public Builder setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public Builder setAnimType(int animType) {
			this.animType = animType;
			return this;
		}

		/** 建好菜单并显示在锚点下 */
		public FlipShareView create() {
			return new FlipShareView(this);
		}
	}
}
