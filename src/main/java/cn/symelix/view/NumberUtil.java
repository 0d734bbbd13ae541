/*
 * TextView subclass that only forwards the XML-inflation constructor; it adds no behaviour.
 */
package cn.symelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页的收益、余额、积分数字
 */
public class NumberUtil extends TextView {

	public NumberUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
