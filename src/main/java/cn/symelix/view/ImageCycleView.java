/*
 * Shows a ViewPager of drawable resources with a title strip over its bottom edge, and can change
 * pages on a timer. setImageResources installs a fresh adapter, shows the first title and restarts
 * the timer; each later page change takes its title from the same index in titles. The timer is a
 * self-reposting runnable on this view's message queue, cancelled when the view leaves the window.
 */
package cn.symelix.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 本地图片的广告轮播, 底部显示当前图片的标题
 */
public class ImageCycleView extends FrameLayout {
	/**
	 * Milliseconds between automatic page changes.
	 */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager pager;
	private TextView title;
	/**
	 * Null until setImageResources runs; it needs at least as many entries as there are drawables,
	 * because the pager index is used on it directly.
	 */
	private ArrayList<String> titles;

	// 换到下一张, 然后再等一轮
	private Runnable cycle = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page after the last, so with 4 pages index 3 goes to 0; it is
			// only scheduled when there are at least 2 pages.
			pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
			postDelayed(cycle, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setBackgroundColor(0x66000000);
		title.setPadding(16, 4, 16, 4);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				title.setText(titles.get(position));
			}
		});
	}

	/**
	 * @param stype 1: 自动轮播; 其他: 只随手指翻页
	 */
	public void setImageResources(final ArrayList<Integer> drawableIds, ArrayList<String> titles,
			final ImageCycleViewListener l, int stype) {
		this.titles = titles;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return drawableIds.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(drawableIds.get(position));
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						l.onImageClick(position, v);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		title.setText(titles.get(0));
		// Cancels any earlier timer, so repeated calls never run two cycles at once.
		removeCallbacks(cycle);
		if (stype == 1 && drawableIds.size() > 1) {
			postDelayed(cycle, CYCLE_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
