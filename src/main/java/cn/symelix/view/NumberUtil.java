package cn.symelix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 金额、积分的数字: 显示出来时从 0 滚动到它的值
 */
public class NumberUtil extends TextView {
	private static final long DURATION = 1000;

	public NumberUtil(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final String text = getText().toString();
		if (!text.matches("[0-9]+(\\.[0-9]+)?")) {
			return;
		}
		final BigDecimal value = new BigDecimal(text);
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				BigDecimal shown = value.multiply(new BigDecimal(animation.getAnimatedFraction()));
				setText(shown.setScale(value.scale(), BigDecimal.ROUND_DOWN).toPlainString());
			}
		});
		animator.start();
	}
}
