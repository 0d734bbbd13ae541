/*
 * Wraps a listener of the local interface in an anonymous listener of the parent class and
 * forwards both callbacks to it.
 */
package cn.symelix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 与 cn.galdatix.refresh.PullToRefreshLayout 相同的下拉刷新布局，只是监听接口在本包
 */
public class PullToRefreshLayout extends cn.galdatix.refresh.PullToRefreshLayout {
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {
		super.setOnRefreshListener(new cn.galdatix.refresh.PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(cn.galdatix.refresh.PullToRefreshLayout pullToRefreshLayout) {
				// Passes this instance instead of the parent's argument, so listeners get the
				// local type without a cast.
				listener.onRefresh(PullToRefreshLayout.this);
			}

			@Override
			public void onLoadMore(cn.galdatix.refresh.PullToRefreshLayout pullToRefreshLayout) {
				listener.onLoadMore(PullToRefreshLayout.this);
			}
		});
	}
}
