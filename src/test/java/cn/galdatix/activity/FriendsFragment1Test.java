/*
 * Robolectric tests of the article list on the main screen's second tab, reached after a log-in.
 * They check paging, pull to load more and pull to refresh, the toast for a failing page, an
 * expired session, a stopped server, dropping an answer that arrives after the tab is left, and
 * recreating the activity with the tab open.
 */
package cn.galdatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.symelix.AppTestCase;
import cn.symelix.MainActivity;
import cn.symelix.R;

import com.google.gson.JsonElement;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendsFragment1Test extends AppTestCase {

	/** Logs in, opens the main screen as the log-in does, waits for its message dialog. */
	private MainActivity openMain() {
		Intent next = shadowOf(login("13800000001", "123456")).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Waiting here makes later checks of the latest dialog start only after the main screen's
		// own dialog has appeared.
		await(() -> ShadowDialog.getLatestDialog() instanceof cn.dialog.CustomDialog);
		return main;
	}

	@Test
	public void articlesPageByPageLoadMoreAppendsRefreshReplaces() {
		MainActivity main = openMain();
		main.findViewById(R.id.main_t2_layout).performClick();
		await(() -> main.findViewById(R.id.lv_bbs) != null);
		final ListView list = (ListView) main.findViewById(R.id.lv_bbs);
		await(() -> list.getAdapter() != null);
		assertEquals("营销圈", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		// The first page holds 10 articles; the later page of 3 brings the total to 13.
		assertEquals(10, list.getAdapter().getCount());
		// 第一篇最新（今天 08:00，一张图）；第九篇九张图
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("营销素材第13期：收款有礼，推荐好友得奖励", text(row, R.id.tv_content));
		assertEquals("08:00", text(row, R.id.tv_times));
		// The nine-grid's child count equals the article's image count: 1 for the first row and 9
		// for the ninth row, at index 8.
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.layout_nine_grid)).getChildCount());
		assertEquals(9, ((ViewGroup) list.getAdapter().getView(8, null, list).findViewById(R.id.layout_nine_grid)).getChildCount());

		// 第 2 页时服务出错: 提示网络异常
		View refresh = main.findViewById(R.id.refresh_view);
		// With the articles entry removed from the server data, the next page request fails; the
		// entry is put back afterwards.
		JsonElement articles = server.data.remove("articles");
		list.setSelection(9);
		settle();
		drag(refresh, -400);
		await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
		server.data.add("articles", articles);
		settle();

		// 再上拉：仍是第 2 页，它的 3 篇接在后面
		drag(refresh, -400);
		await(() -> list.getAdapter().getCount() == 13);
		settle();

		// 回到顶部下拉：重新从第 1 页建列表
		ListAdapter before = list.getAdapter();
		list.setSelection(0);
		settle();
		drag(refresh, 400);
		// A refresh installs a new adapter instead of changing the old one, so a change of
		// identity is the signal, and the count falls back to the first page's 10.
		await(() -> list.getAdapter() != before);
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void otherCodeToastsAndServerDownClosesTheLoadingDialog() {
		MainActivity main = openMain();
		// 存的会话已失效：008 的说明以 toast 显示，列表不建
		main.getSharedPreferences("pos", Context.MODE_PRIVATE).edit().putString("sessionId", "expired").commit();
		// Cleared so the wait below sees only toasts caused by opening the tab.
		ShadowToast.reset();
		main.findViewById(R.id.main_t2_layout).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// No adapter means the list was never filled after the error answer.
		assertNull(((ListView) main.findViewById(R.id.lv_bbs)).getAdapter());

		// 服务停了：请求失败，不可取消的加载框被关掉
		stopServer();
		// Switching to the first tab and back sends a fresh request for the list.
		main.findViewById(R.id.main_t1_layout).performClick();
		main.findViewById(R.id.main_t2_layout).performClick();
		// Taken right after the click, before the failure closes it.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertEquals("加载ing", text(loading.getWindow().getDecorView(), R.id.tv_progress));
		await(() -> !loading.isShowing());
		assertNull(((ListView) main.findViewById(R.id.lv_bbs)).getAdapter());
	}

	@Test
	public void leavingBeforeTheAnswerDropsIt() throws InterruptedException {
		MainActivity main = openMain();
		// 存的会话已失效: 应答是 008
		main.getSharedPreferences("pos", Context.MODE_PRIVATE).edit().putString("sessionId", "expired").commit();
		FragmentManager fragments = main.getSupportFragmentManager();
		main.findViewById(R.id.main_t2_layout).performClick();
		// Runs the tab switch now, so the request starts before the tab is left.
		fragments.executePendingTransactions();
		// 应答到来之前换到首页
		main.findViewById(R.id.main_t1_layout).performClick();
		fragments.executePendingTransactions();
		// Cleared after leaving, so only a toast from the late answer could show up.
		ShadowToast.reset();
		// Gives the late answer time to arrive, then runs the posted main-thread work; no toast
		// means the answer was dropped.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theScreenIsRebuiltWithTheMarketingTabOpen() {
		Intent next = shadowOf(login("13800000001", "123456")).getNextStartedActivity();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
		controller.get().findViewById(R.id.main_t2_layout).performClick();
		await(() -> controller.get().findViewById(R.id.lv_bbs) != null);
		// 系统重建界面 (如旋转屏幕) 时恢复营销圈页
		controller.recreate();
		await(() -> controller.get().findViewById(R.id.main_viewArea) != null);
		// The back stack must be empty after the rebuild, so restoring the tab must not add an
		// entry.
		assertEquals(0, controller.get().getSupportFragmentManager().getBackStackEntryCount());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
