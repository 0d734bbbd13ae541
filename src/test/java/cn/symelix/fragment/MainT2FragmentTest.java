/*
 * Robolectric tests for the home tab of MainActivity. They check what the tab stores in the "pos"
 * preferences, its header, its two grid pages with indicator dots and its rotating banners. They
 * also check the screen and "title"/"url" extras each tile starts, the real-name gate on the loan
 * tile, and the handling of an expired session or a stopped server. openHome must run first in
 * each tile test: it sets the main field that tap reads, and it returns the tab's root view, which
 * page searches for the grid page holding a given tile.
 */
package cn.symelix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symelix.AppTestCase;
import cn.symelix.FansaoActivity;
import cn.symelix.KefuActivity;
import cn.symelix.LiqListActivity;
import cn.symelix.LoginActivity;
import cn.symelix.MainActivity;
import cn.symelix.MainActivityTest;
import cn.symelix.MyToZhuanZhangActivity;
import cn.symelix.PayListActivity;
import cn.symelix.QuickActivity;
import cn.symelix.R;
import cn.symelix.RebateOutActivity;
import cn.symelix.ScoreDetailsAcitivty;
import cn.symelix.Statistics_Activity;
import cn.symelix.WebViewAct;
import cn.symelix.WebViewActivity;
import cn.symelix.WebViewPhotoActivity;
import cn.symelix.WebcpViewActivity;
import cn.symelix.view.NumberUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainT2FragmentTest extends AppTestCase {
	/**
	 * Set by openHome, or directly in the session test; tap reads started intents from it, so a
	 * second openHome call switches later taps to the new activity.
	 */
	private MainActivity main;

	/** Logs in; returns the home tab's view once InitTask has filled the "pos" preferences. */
	private View openHome(String loginId) {
		main = MainActivityTest.openMain(this, loginId);
		final SharedPreferences pos = main.getSharedPreferences("pos", Context.MODE_PRIVATE);
		// A non-null PAY0_avlBal is the signal that the home data has been stored, so the
		// preference and view checks below do not race the network answer.
		await(() -> pos.getString("PAY0_avlBal", null) != null);
		// Pops one queued started intent, so the next tap's getNextStartedActivity returns what
		// that tile started rather than something queued while the screen opened.
		shadowOf(main).getNextStartedActivity();
		return main.getSupportFragmentManager().findFragmentById(R.id.main_viewArea).getView();
	}

	/** Taps the tile; returns the intent started once the reveal animation has played. */
	private Intent tap(View tile) {
		tile.performClick();
		// Advances the main looper 500 ms of virtual time so a start that the click posts after
		// its animation has run; a start delayed longer would leave the next read null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Null when the click started nothing; the main_shanghu and unverified-loan checks rely on
		// this.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The grid page (Fragment_one or Fragment_two) in vp_pager that holds the view id. */
	private static View page(View home, int id) {
		// Only pages the ViewPager adapter has already attached are children here, so a tile on a
		// page not yet instantiated is not found.
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.vp_pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		// Null when no attached page holds the id; callers then fail with a NullPointerException
		// on findViewById.
		return null;
	}

	@Test
	public void homeFillsPreferencesAndShowsHeaderBannersAndGridPages() {
		View home = openHome("13800000001");
		SharedPreferences pos = main.getSharedPreferences("pos", Context.MODE_PRIVATE);
		assertEquals("5030.50", pos.getString("PAY0_avlBal", ""));
		assertEquals("1228.60", pos.getString("RATE_avlBal", ""));
		assertEquals("3600", pos.getString("JF00_acctBal", ""));
		assertEquals("1", pos.getString("totalNum", ""));
		assertEquals("张三", pos.getString("merName", ""));
		// 推荐关系: 一级 16 人, 二级 2 人
		assertEquals("16", pos.getString("tgRecordSumLev1", ""));
		assertEquals("2", pos.getString("tgRecordSumLev2", ""));
		// The total is the sum of the two levels: 16 first-level plus 2 second-level gives 18.
		assertEquals("18", pos.getString("tgRecordSum", ""));

		assertEquals("13800000001", ((TextView) home.findViewById(R.id.tel_phone)).getText().toString());
		// The balance figure is shown by the custom NumberUtil view, not a plain TextView.
		assertTrue(home.findViewById(R.id.tv_yue_number) instanceof NumberUtil);
		ViewPager pager = (ViewPager) home.findViewById(R.id.vp_pager);
		assertEquals(2, pager.getAdapter().getCount());
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll);
		// The dot of the current page is the disabled one: on page 0 dot 0 is disabled; after
		// moving to page 1, dot 1 is disabled and dot 0 is enabled again.
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(1);
		assertFalse(dots.getChildAt(1).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());

		// 下方广告三张图, 每 3 秒换一张
		ViewGroup banner = (ViewGroup) home.findViewById(R.id.ad_view1);
		// Child 1 of the banner is its caption text view.
		TextView title = (TextView) banner.getChildAt(1);
		assertEquals("广州", title.getText().toString());
		// 3100 ms is just past one 3-second rotation step, so the caption moves from the first
		// picture's caption to the second's.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals("北京", title.getText().toString());
		assertEquals("深圳", ((TextView) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(1)).getText().toString());
	}

	@Test
	public void twelveTilesOpenTheirPages() {
		View home = openHome("13800000001");
		// Each row pairs a tile id with the expected "title" extra; a null title marks the one
		// tile that opens ScoreDetailsAcitivty instead of WebViewActivity.
		Object[][] tiles = { { R.id.main_yue, "团购" }, { R.id.main_fanyong, "手机充值" }, { R.id.main_jifen, "快递查询" },
				{ R.id.shjf, "生活缴费" }, { R.id.main_chongzhi, "京东商城" }, { R.id.main_yiyuanduobao, "违章查询" },
				{ R.id.tb, "淘宝商城" }, { R.id.main_chongzhi1, null }, { R.id.main_yiyuanduobao1, "百度搜索" },
				{ R.id.qne, "去哪儿" }, { R.id.main_chongzhi11, "征信查询" }, { R.id.main_yiyuanduobao11, "携程旅游" } };
		for (Object[] tile : tiles) {
			Intent next = tap(home.findViewById((Integer) tile[0]));
			Class<?> screen = tile[1] == null ? ScoreDetailsAcitivty.class : WebViewActivity.class;
			assertEquals(screen.getName(), next.getComponent().getClassName());
			// With a null expected value this asserts the intent has no "title" extra.
			assertEquals(tile[1], next.getStringExtra("title"));
		}
		// The "url" extra must end with the query carrying the agent, merchant and external-system
		// ids.
		assertTrue(tap(home.findViewById(R.id.main_fanyong)).getStringExtra("url")
				.endsWith("agentId=A0001&merId=M0001&extSysId=0001"));
	}

	@Test
	public void gridPagesTilesOpenTheirScreens() {
		View home = openHome("13800000001");
		// Rows are tile id, expected activity class and expected "title" extra (null for none).
		Object[][] tiles = { { R.id.main_youziquan, Statistics_Activity.class, null },
				{ R.id.main_daili, RebateOutActivity.class, null }, { R.id.main_kefu, KefuActivity.class, null },
				{ R.id.main_gulijin, WebViewActivity.class, "鼓励金" }, { R.id.main_huankuan, WebViewActivity.class, "信用卡还款" },
				{ R.id.main_zijijie, PayListActivity.class, "竞彩" }, { R.id.main_shenqing, QuickActivity.class, null },
				{ R.id.main_chengshi, WebViewActivity.class, "操作手册" }, { R.id.main_caipiao, WebViewActivity.class, "贷款" },
				{ R.id.main_zhuanzhang, MyToZhuanZhangActivity.class, null }, { R.id.main_kuaidi, WebViewActivity.class, "关注微信" },
				{ R.id.main_chongzhi, WebViewAct.class, "商户认证" }, { R.id.main_jiangfei, FansaoActivity.class, "操作手册" },
				{ R.id.rly_shangcheng, WebViewActivity.class, "示例商城" }, { R.id.main_11, WebcpViewActivity.class, "彩票" },
				{ R.id.main_10, WebViewPhotoActivity.class, "后台管理" }, { R.id.main_chaxun, LiqListActivity.class, "鼓励金" },
				{ R.id.main_weixin, WebViewActivity.class, "保单查询" } };
		// Some ids, such as main_chongzhi, also exist outside this page, and the twelve-tile test
		// expects a different screen for it there, so this page is searched first and page() only
		// for ids it lacks.
		View two = page(home, R.id.main_kuaidi);
		for (Object[] tile : tiles) {
			int id = (Integer) tile[0];
			View grid = two.findViewById(id) != null ? two : page(home, id);
			Intent next = tap(grid.findViewById(id));
			assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
			assertEquals(tile[2], next.getStringExtra("title"));
		}
		// main_shanghu is a tile whose click starts no activity.
		assertNull(tap(two.findViewById(R.id.main_shanghu)));
	}

	@Test
	public void loanTileIsGatedByRealName() {
		View home = openHome("13800000001");
		// main_caipiao is the tile whose expected title in the grid test is "贷款".
		Intent loan = tap(page(home, R.id.main_caipiao).findViewById(R.id.main_caipiao));
		// For a verified user the URL carries extSysId 0020 followed by location parameters, and
		// further on the app type and client model.
		assertTrue(loan.getStringExtra("url").contains("merId=M0001&extSysId=0020&longitude="));
		assertTrue(loan.getStringExtra("url").contains("&appType=android&clientModel="));

		// The second account is one without real-name verification: the tap starts nothing and a
		// toast explains why.
		home = openHome("13800000002");
		assertNull(tap(page(home, R.id.main_caipiao).findViewById(R.id.main_caipiao)));
		assertTrue(ShadowToast.showedToast("只有实名通过才可以贷款，请去实名！"));
	}

	@Test
	public void sessionMissingAsksToLogInAgainAndServerDownToasts() {
		// Built without a login intent, so the server side has no session and the activity shows
		// the re-login dialog.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> MainActivityTest.dialogWith("登录已失效，请重新登录") != null);
		Dialog relogin = MainActivityTest.dialogWith("登录已失效，请重新登录");
		// Confirming the dialog starts LoginActivity and finishes the main screen.
		relogin.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		// With the server stopped, a freshly opened main screen shows the network-error toast
		// instead of the dialog.
		stopServer();
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> ShadowToast.showedToast("网络异常"));
	}
}
