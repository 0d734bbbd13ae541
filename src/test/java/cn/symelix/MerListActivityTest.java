/*
 * Drives MerListActivity under Robolectric, opening it with nexttype C and reading rows back from
 * the ListView adapter as string maps. The tests check the first page of ten rows and its field
 * text, then load-more up to fifteen rows and refresh back to ten. They also cover the dial
 * confirmation leading to an ACTION_DIAL intent and each of the four filter buttons. Without a
 * prior login they check the relogin dialog, a load-more after a failed first page, and an empty
 * list when the server is stopped.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.galdatix.refresh.PullToRefreshLayout;
import cn.symelix.util.CommUtil;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Call;

public class MerListActivityTest extends AppTestCase {

	/**
	 * setup() takes the activity through create, start and resume. Each call yields a new instance
	 * with nexttype set to C.
	 */
	private static MerListActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerListActivity.class);
		intent.putExtra("nexttype", "C");
		return Robolectric.buildActivity(MerListActivity.class, intent).setup().get();
	}

	private static int rows(MerListActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// Returns 0 while no adapter is set, so await conditions can poll safely before the first
		// response arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	@SuppressWarnings("unchecked")
	private static String row(MerListActivity activity, int i, String key) {
		// Assumes every adapter item is a HashMap keyed by field name; any other item type throws
		// ClassCastException here.
		return ((HashMap<String, String>) ((ListView) activity.findViewById(R.id.listview)).getAdapter().getItem(i)).get(key);
	}

	@Test
	public void pagesOfDirectReferralsNewestFirstThenTapToDial() {
		login("13800000001", "123456");
		final MerListActivity activity = open();
		await(() -> rows(activity) == 10);
		// The expected date is built the way the row is formatted: the day ten days back goes
		// through CommUtil.addBarToDateString, then a fixed time is added, so the check does not
		// depend on the day the test runs.
		assertEquals(CommUtil.addBarToDateString(Call.daysAgo(10)) + " 09:30:05", row(activity, 0, "transDate"));
		assertEquals("钱七 138-0000-0005  铜柚子合伙人", row(activity, 0, "merInfo"));
		assertEquals("审核失败", row(activity, 0, "isAuthentication"));
		assertEquals("从未进行过收银", row(activity, 0, "isFirstTrans"));

		PullToRefreshLayout refresh = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
		activity.onLoadMore(refresh);
		await(() -> rows(activity) == 15); // 15 in 90 days: 吴十 (120 days ago) and level 2 are not listed
		assertEquals("王五", row(activity, 14, "regMerName"));
		// Refresh drops the loaded pages and reloads only the first, so the count falls from 15
		// back to 10.
		activity.onRefresh(refresh);
		await(() -> rows(activity) == 10);

		((ListView) activity.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		// Clicking row 0 opens a confirmation dialog. Here its negative button starts dialing, and
		// the number is the row's phone without dashes: 138-0000-0005 becomes tel:13800000005.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认拨打电话吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		confirm.findViewById(R.id.negativeButton).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000005", dial.getDataString());
	}

	@Test
	public void eachFilter() throws InterruptedException {
		login("13800000001", "123456");
		final MerListActivity activity = open();
		await(() -> rows(activity) == 10);
		int[] buttons = { R.id.btn_realname_merchants, R.id.btn_realname_merchants1, R.id.btn_realname_merchants2,
				R.id.btn_all_merchants };
		// Expected row counts in button order. The last button lists all ten rows again, and its
		// null label skips the per-row status check.
		final int[] counts = { 7, 1, 7, 10 };
		String[] labels = { "审核通过", "审核失败", "未审核", null };
		for (int b = 0; b < buttons.length; b++) {
			activity.findViewById(buttons[b]).performClick();
			final int n = counts[b];
			await(() -> rows(activity) == n);
			for (int i = 0; labels[b] != null && i < n; i++) {
				assertEquals(labels[b], row(activity, i, "isAuthentication"));
			}
		}

		// 前一个标签的应答未到就换标签: 只列出后一个标签的商户
		activity.findViewById(R.id.btn_realname_merchants).performClick();
		activity.findViewById(R.id.btn_realname_merchants1).performClick();
		// awaitRequests is used instead of awaiting a count, because the earlier button's response
		// must also have arrived before the count is checked.
		awaitRequests();
		assertEquals(1, rows(activity));
		assertEquals("审核失败", row(activity, 0, "isAuthentication"));
	}

	@Test
	public void withoutSessionLogInAgain() {
		MerListActivity activity = open();
		// No login precedes open, so the first request fails with a relogin CustomDialog. Its
		// positive button starts LoginActivity and finishes this activity.
		await(() -> ShadowDialog.getLatestDialog() instanceof cn.dialog.CustomDialog);
		Dialog relogin = ShadowDialog.getLatestDialog();
		assertEquals("登录已失效，请重新登录", ((TextView) relogin.findViewById(R.id.message)).getText().toString());
		relogin.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void loadMoreAfterAFailedFirstPageListsItsRows() {
		final MerListActivity activity = open();
		await(() -> ShadowDialog.getLatestDialog() instanceof cn.dialog.CustomDialog);
		// Login comes only after the first page has failed. The following load-more then yields
		// five rows, which is the second page of fifteen, rather than restarting at page one.
		login("13800000001", "123456");
		activity.onLoadMore((PullToRefreshLayout) activity.findViewById(R.id.refresh_view));
		await(() -> rows(activity) == 5);
	}

	@Test
	public void serverDownShowsNoRows() {
		login("13800000001", "123456");
		stopServer();
		final MerListActivity activity = open();
		// The stopped server produces a toast with empty text. Waiting for it marks the failed
		// request as handled before the row count is read.
		await(() -> "".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(activity));
	}
}
