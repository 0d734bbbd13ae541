/*
 * Fragment whose only work is inflating the framwork1 layout.
 */
package cn.symelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.symelix.R;

/**
 * 普通会员页: 只展示说明, 无付费升级
 */
public class SelectFragment1 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params declared on the XML root are not applied
		// against the container.
		return inflater.inflate(R.layout.framwork1, null);
	}
}
