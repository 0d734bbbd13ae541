/*
 * Serves a fixed list of prebuilt fragments to a pager by index; the page count is the list size.
 */
package cn.symelix.adapder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页网格分页的适配器: 每页一个 Fragment
 */
public class ZxzcAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public ZxzcAdapter(FragmentManager fm, List<Fragment> list) {
		super(fm);
		// The same fragment instances are returned for each position, so the list must not change
		// without notifying the pager.
		this.list = list;
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
