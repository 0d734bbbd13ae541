/*
 * Wraps one Pullable child. When the child is at its top, a downward drag moves it down; at its
 * bottom, an upward drag moves it up, at half the finger's speed. A status TextView behind the
 * child shows the text. Releasing past the trigger distance holds the content there and calls
 * onRefresh or onLoadMore. The content stays in place until refreshFinish or loadmoreFinish
 * animates it back. A drag that does not reach the trigger returns at once.
 */
package cn.galdatix.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.symelix.view.Pullable;

/**
 * 下拉刷新、上拉加载的布局。唯一的子 View 须实现 Pullable：到顶时下拉、到底时上拉，内容随手指移动，
 * 露出的空白处显示状态文字；拉过一定距离松手即回调 onRefresh / onLoadMore，
 * 内容停在那里直到 refreshFinish / loadmoreFinish（0 为成功）。
 */
public class PullToRefreshLayout extends FrameLayout {
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;
	private View content;
	private TextView state;
	private float downY;
	private float pull;// 大于0下拉，小于0上拉
	/**
	 * 60dp in pixels, for example 120px on density 2, and both the hold offset and the release
	 * threshold use it.
	 */
	private final float trigger = 60 * getResources().getDisplayMetrics().density;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the status view is added, so this is the inflated child, which must
		// implement Pullable.
		content = getChildAt(0);
		state = new TextView(getContext());
		// Gives the status text 20dp of padding above and below.
		int pad = (int) (trigger / 3);
		state.setPadding(0, pad, 0, pad);
		// Added at index 0 with default FrameLayout params, which fill the layout. It is drawn
		// under the content and is uncovered only where the content has moved.
		addView(state, 0);// 在内容之下
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each gesture starts fresh; pull tracks the current offset for the whole gesture.
			downY = ev.getY();
			pull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a finger 150px below downY gives dy 75, under a 120px trigger, so the text
			// asks to keep pulling. At 240px, dy reaches 120 and the text switches to release.
			float dy = (ev.getY() - downY) / 2;// 阻力：内容只走手指的一半
			Pullable pullable = (Pullable) content;
			// Reads as pull > 0 or (pull == 0 and dy > 0 and canPullDown()): a drag that has begun
			// keeps control, and a new one needs the content at its top.
			if (pull > 0 || pull == 0 && dy > 0 && pullable.canPullDown()) {
				// Clamped at 0, so dragging back past the start cannot turn a pull-down into a
				// pull-up within the same step.
				pull = Math.max(dy, 0);
				show(pull >= trigger ? "释放立即刷新" : "下拉刷新", true);
			} else if (pull < 0 || pull == 0 && dy < 0 && pullable.canPullUp()) {
				pull = Math.min(dy, 0);
				show(-pull >= trigger ? "释放立即加载" : "上拉加载更多", false);
			} else {
				// Neither pull applies, so the content scrolls itself. Moving downY here means a
				// later pull is measured from this point, not from the original touch.
				downY = ev.getY();// 内容自己滚动，从此处起算
				break;
			}
			content.setTranslationY(pull);
			// A pulling move is consumed here and never reaches the content, so the content does
			// not also scroll.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pull == 0) {
				break;
			}
			// The child gets CANCEL instead of UP, so a pulled row is not also treated as a tap.
			ev.setAction(MotionEvent.ACTION_CANCEL);// 拉动过，不再当作点击
			if (pull >= trigger) {
				show("正在刷新...", true);
				// The content is held at the trigger offset, whatever the actual pull, until
				// refreshFinish is called.
				content.setTranslationY(trigger);
				listener.onRefresh(this);
			} else if (pull <= -trigger) {
				show("正在加载...", false);
				content.setTranslationY(-trigger);
				listener.onLoadMore(this);
			} else {
				// A drag that stops short of the trigger animates back immediately and calls no
				// listener.
				back(0);
			}
			pull = 0;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 0 shows success and any other value shows failure. The content then returns after 500ms and
	 * the text is cleared.
	 */
	public void refreshFinish(int refreshResult) {
		show(refreshResult == 0 ? "刷新成功" : "刷新失败", true);
		back(500);
	}

	public void loadmoreFinish(int refreshResult) {
		show(refreshResult == 0 ? "加载成功" : "加载失败", false);
		back(500);
	}

	// 状态文字：下拉时在顶部，上拉时在底部
	private void show(String text, boolean top) {
		state.setText(text);
		// Because the status view fills the layout, its gravity alone puts the text in the gap at
		// the top or the bottom.
		state.setGravity(Gravity.CENTER_HORIZONTAL | (top ? Gravity.TOP : Gravity.BOTTOM));
	}

	// 过 delay 毫秒后内容回到原位，清掉状态文字
	private void back(long delay) {
		// The end action clears the text only after the content is back, so the result message
		// stays visible during the slide.
		content.animate().translationY(0).setStartDelay(delay).withEndAction(new Runnable() {
			@Override
			public void run() {
				state.setText("");
			}
		});
	}
}
