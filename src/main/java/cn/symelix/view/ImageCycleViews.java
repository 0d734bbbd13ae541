/*
 * A ViewPager carousel in which the caller supplies both image loading and click handling through
 * one listener. Each page is a new ImageView passed to displayImage together with the full list
 * and its index. setImageResources replaces the adapter and restarts a timer that runs on a
 * private Handler, and detaching from the window cancels that timer.
 */
package cn.symelix.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.symelix.eneity.ImageInfo;

import java.util.ArrayList;

/**
 * 服务器图片的轮播: 每张图由监听者显示, 点击时告诉监听者; 每 3 秒换下一张, 最后一张后回到第一张
 */
public class ImageCycleViews extends FrameLayout {
	private ViewPager pager;
	/**
	 * Bound to the Looper of the thread that constructs the view, normally the main thread, so the
	 * cycle runs there.
	 */
	private Handler handler = new Handler();
	private Runnable cycle = new Runnable() {
		@Override
		public void run() {
			pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
			handler.postDelayed(this, 3000);
		}
	};

	public interface ImageCycleViewListener {
		void onImageClick(ImageInfo info, int position, View imageView);

		void displayImage(ArrayList<ImageInfo> infos, int position, ImageView imageView);
	}

	public ImageCycleViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * count, not infos.size(), sets the page count; it must not exceed infos.size(), or a click on
	 * the extra pages asks infos for an index that does not exist.
	 */
	public void setImageResources(final ArrayList<ImageInfo> infos, final int count,
			final ImageCycleViewListener listener) {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return count;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				listener.displayImage(infos, position, imageView);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onImageClick(infos.get(position), position, v);
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Removing first keeps a repeated call from starting a second timer; a single page gets no
		// timer.
		handler.removeCallbacks(cycle);
		if (count > 1) {
			handler.postDelayed(cycle, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(cycle);
		super.onDetachedFromWindow();
	}
}
