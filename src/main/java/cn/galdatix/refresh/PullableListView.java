/*
 * Lets PullToRefreshLayout pull a ListView: down only when it cannot scroll further up, and up
 * only when it cannot scroll further down.
 */
package cn.galdatix.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.symelix.view.Pullable;

/**
 * 可下拉刷新、上拉加载的 ListView：到顶可下拉，到底可上拉
 */
public class PullableListView extends ListView implements Pullable {
	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// True whenever the list cannot scroll up, which also holds for a list too short to scroll
		// at all, so both pulls are allowed then.
		return !canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		return !canScrollVertically(1);
	}
}
