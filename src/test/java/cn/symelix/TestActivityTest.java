/*
 * Exercises the rebate-record screen: the totals line, a first page of ten rows, and paging by an
 * upward drag on the refresh view. It also covers the three level filters, including a quick
 * switch between two filters before the first reply arrives. A second test covers an account with
 * no records, a request without the session cookie, and a stopped server. The row-text helper text
 * is reused from PayListActivityTest.
 */
package cn.symelix;

import static cn.symelix.PayListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Call;

public class TestActivityTest extends AppTestCase {

	private TestActivity open() {
		return Robolectric.buildActivity(TestActivity.class).setup().get();
	}

	/**
	 * Polls the combined count-and-amount line; every filter rewrites it, so a match shows that
	 * the reply has been applied.
	 */
	private static void awaitTotals(TestActivity activity, String totals) {
		TextView tv = (TextView) activity.findViewById(R.id.tv_oneshare);
		await(() -> totals.equals(tv.getText().toString()));
	}

	@Test
	public void rebatesByLevelWithTotalsAndPages() throws InterruptedException {
		// tgRecordSum is seeded in "pos" before the screen opens, and the screen shows it as the
		// shared-user count.
		login("13800000001", "123456").getSharedPreferences("pos", Context.MODE_PRIVATE).edit()
				.putString("tgRecordSum", "3").commit();
		TestActivity activity = open();
		ListView list = (ListView) activity.findViewById(R.id.listView_fanyong);
		awaitTotals(activity, "全部用户14笔\n累计激励金48.30元");
		assertEquals("共分享3用户", ((TextView) activity.findViewById(R.id.tv_all)).getText().toString());
		// A page holds ten of the fourteen records.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王*", text(row, R.id.tv_jy));
		String today = Call.daysAgo(0);
		// The server's yyyyMMdd date is shown as yyyy-MM-dd followed by the time.
		assertEquals(today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6) + " 10:00:00",
				text(row, R.id.tv_time));
		assertEquals("500.00", text(row, R.id.tv_ed));
		assertEquals("1.50", text(row, R.id.tv_lr));
		// The rate follows from the row: 1.50 on 500.00 is 0.30%.
		assertEquals("0.30%", text(row, R.id.tv_type));

		// 第 2 页 4 条, 再往后"已无更多记录!"
		View refresh = activity.findViewById(R.id.refresh_view);
		// Scrolling to the last row first makes the upward drag act as a load-more gesture rather
		// than a refresh.
		list.setSelection(9);
		settle();
		drag(refresh, -400);
		// Ten rows plus the four on page two give 14.
		await(() -> list.getAdapter().getCount() == 14);
		list.setSelection(13);
		settle();
		drag(refresh, -400);
		// Once all 14 rows are loaded, another pull gives only the end toast.
		await(() -> "已无更多记录!".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.yi_yh).performClick();
		awaitTotals(activity, "一级用户9笔\n累计激励金31.80元");
		// Each filter restarts at page one. First-level 9 rows plus agent 5 rows make the 14, and
		// 31.80 + 16.50 = 48.30.
		assertEquals(9, list.getAdapter().getCount());
		activity.findViewById(R.id.dj_yh).performClick();
		awaitTotals(activity, "代理商5笔\n累计激励金16.50元");
		assertEquals(5, list.getAdapter().getCount());
		activity.findViewById(R.id.rd_dl).performClick();
		awaitTotals(activity, "全部用户14笔\n累计激励金48.30元");
		assertEquals(10, list.getAdapter().getCount());

		// 前一个筛选的应答未到就换筛选: 只列出后一个筛选的记录
		activity.findViewById(R.id.yi_yh).performClick();
		activity.findViewById(R.id.dj_yh).performClick();
		// Waits for both replies, so the checks below see the final state and not a late reply to
		// the first filter.
		awaitRequests();
		awaitTotals(activity, "代理商5笔\n累计激励金16.50元");
		assertEquals(5, list.getAdapter().getCount());

		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noRecords008AndServerDown() {
		login("13800000002", "123456");
		TestActivity activity = open();
		awaitTotals(activity, "全部用户0笔\n累计激励金0.00元");
		assertEquals("还没有激励金记录", ShadowToast.getTextOfLatestToast());

		// 没有会话: 008 -> 重新登录
		cn.symelix.http.HttpRequest.httpClient.getCookieStore().clear();
		// Because the HTTP client's cookies were cleared just before, this screen's request
		// carries no session and gets code 008.
		activity = open();
		// A ProgressDialog is itself an AlertDialog, so it is excluded in order to wait for the
		// message dialog.
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Drops earlier starts so the next assertion reads only the start caused by the button.
		shadowOf(activity).clearNextStartedActivities();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted before checking the result.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		stopServer();
		open();
		await(() -> "获取信息异常!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
