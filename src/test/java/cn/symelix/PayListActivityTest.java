/*
 * Exercises PayListActivity's order list. The first page holds ten of the sixty-day orders, and
 * dragging up at the list end loads further pages until an empty page. Dragging down at the top
 * rebuilds from page one. The state and channel popups filter the list; they are read through the
 * application's latest PopupWindow and its pop_listview. The last test checks the toast and an
 * absent adapter when there is no session or no server.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PayListActivityTest extends AppTestCase {

	private PayListActivity open() {
		return Robolectric.buildActivity(PayListActivity.class).setup().get();
	}

	@Test
	public void ordersOfSixtyDaysPageByPageAndRefresh() {
		login("13800000001", "123456");
		PayListActivity activity = open();
		final ListView list = (ListView) activity.findViewById(R.id.pay_list_data_list);
		// The adapter stays null until the first response sets one.
		await(() -> list.getAdapter() != null);
		// 60 天内 21 笔, 新的在前
		assertEquals(10, list.getAdapter().getCount());
		// getView with a null convertView inflates a fresh row, whose TextViews are then read.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("订单号:T00000002", text(row, R.id.list_item2_trans_seq_id));
		assertEquals("137.13元", text(row, R.id.list_item2_trans_amt));
		assertEquals("交易成功", text(row, R.id.list_item2_trans_stat));
		assertTrue(text(row, R.id.list_item2_trans_create_date).endsWith(" 10:02:07"));

		View refresh = activity.findViewById(R.id.refresh_view);
		pullUp(list, refresh);
		await(() -> list.getAdapter().getCount() == 20);
		pullUp(list, refresh);
		// The 21 orders arrive in pages of ten, so the count goes 10, 20, then 21.
		await(() -> list.getAdapter().getCount() == 21);
		assertEquals("订单号:T00000021", text(list.getAdapter().getView(20, null, list), R.id.list_item2_trans_seq_id));
		// 最后一页之后: 空页, 列表不变
		ListAdapter last = list.getAdapter();
		pullUp(list, refresh);
		// After an empty page, a different adapter instance shows the response was handled, and
		// the count stays at 21.
		await(() -> list.getAdapter() != last);
		assertEquals(21, list.getAdapter().getCount());

		// 下拉刷新: 从第 1 页重建
		ListAdapter before = list.getAdapter();
		// Selecting row 0 and settling puts the list at its top before the downward drag.
		list.setSelection(0);
		settle();
		drag(refresh, 400);
		await(() -> list.getAdapter() != before);
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void stateAndChannelFilters() {
		login("13800000001", "123456");
		PayListActivity activity = open();
		final ListView list = (ListView) activity.findViewById(R.id.pay_list_data_list);
		await(() -> list.getAdapter() != null);

		// 状态弹窗: 全部, 成功, 失败, 未付款; 选"交易失败"
		activity.findViewById(R.id.txt_pay_state).performClick();
		ListView states = popupList();
		assertEquals(4, states.getAdapter().getCount());
		// Position 2 of the four states is the failed state, and three orders match it.
		states.performItemClick(null, 2, 2);
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("交易失败", ((TextView) activity.findViewById(R.id.txt_pay_state)).getText().toString());
		for (int i = 0; i < 3; i++) {
			assertEquals("交易失败", text(list.getAdapter().getView(i, null, list), R.id.list_item2_trans_stat));
		}

		// 通道弹窗: "全部通道"在前, 两项都为 N 的银联去掉; 成功 + 支付宝
		activity.findViewById(R.id.txt_pay_state).performClick();
		// Position 1 of the state popup selects success, giving ten rows again before the channel
		// filter narrows the list.
		popupList().performItemClick(null, 1, 1);
		await(() -> list.getAdapter().getCount() == 10);
		activity.findViewById(R.id.btn_feilv).performClick();
		ListView channels = popupList();
		String[] names = { "全部通道", "支付宝收款", "微信收款", "快捷支付" };
		assertEquals(names.length, channels.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) channels.getAdapter().getView(i, null, channels)).getText().toString());
		}
		channels.performItemClick(null, 1, 1);
		// Success combined with the second channel entry leaves four orders, the last being
		// T00000017.
		await(() -> list.getAdapter().getCount() == 4);
		assertEquals("订单号:T00000017", text(list.getAdapter().getView(3, null, list), R.id.list_item2_trans_seq_id));
	}

	@Test
	public void withoutSessionOrServerTheListStaysEmpty() throws InterruptedException {
		// 没有登录: 通道查询的 008 以 toast 显示
		PayListActivity activity = open();
		await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// Runs the main looper's pending tasks, so anything queued after the toast has run before
		// the adapter is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(((ListView) activity.findViewById(R.id.pay_list_data_list)).getAdapter());

		login("13800000001", "123456");
		stopServer();
		ShadowToast.reset();
		activity = open();
		// Lets the requests finish before reading the toast; with the server stopped the result is
		// a network error toast.
		awaitRequests();
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertNull(((ListView) activity.findViewById(R.id.pay_list_data_list)).getAdapter());
		// 通道查询失败时通道按钮不弹窗
		PopupWindow before = latestPopup();
		activity.findViewById(R.id.btn_feilv).performClick();
		assertEquals(before, latestPopup());
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView popupList() {
		return (ListView) latestPopup().getContentView()
				.findViewById(R.id.pop_listview);
	}

	/** Scrolls the list to its end and drags up: load the next page. */
	private static void pullUp(ListView list, View refresh) {
		// Selecting the last row and settling brings the list bottom into view before the upward
		// drag.
		list.setSelection(list.getAdapter().getCount() - 1);
		settle();
		drag(refresh, -400);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
