/*
 * GridView subclass that offers only the XML-inflation constructor and adds no behaviour of its
 * own.
 */
package cn.symelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 首页的网格
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
