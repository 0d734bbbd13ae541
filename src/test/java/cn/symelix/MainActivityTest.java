package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdatix.activity.FriendsFragment1;
import cn.symelix.fragment.MainT3Fragment;
import cn.symelix.fragment.MainT4Fragment;
import cn.symelix.fragment.MainT5Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests MainActivity opened as after a real log-in: openMain logs in and builds the screen from
 * the intent LoginActivity started, and dialogWith finds a showing CustomDialog by its message
 * text. The tests cover the newest message shown on start, the popup settings saved in "pos", tab
 * switching and highlighting, the popup on a later start when popupStat ends in Y, the real-name
 * prompt for states A and F, and message-load errors shown as toasts.
 */
public class MainActivityTest extends AppTestCase {

	/** Logs in and opens the main screen with the extras LoginActivity gives. */
	public static MainActivity openMain(AppTestCase test, String loginId) {
		// The test case is passed in because login is an instance method of AppTestCase.
		Intent next = shadowOf(test.login(loginId, "123456")).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** The showing dialog whose CustomDialog message is text, or null. */
	public static Dialog dialogWith(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dialogs without a message view yield null here and are skipped.
			TextView message = (TextView) d.findViewById(R.id.message);
			if (d.isShowing() && message != null && text.equals(message.getText().toString())) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void opensWithHomeTabVersionAndNewestMessage() {
		final MainActivity main = openMain(this, "13800000001");
		// 7 天内本商户的和群发的消息中最新的一条
		await(() -> null != dialogWith("系统将于本周日凌晨2点至4点升级维护，期间暂停收款服务。"));
		// The home tab shows MainT3Fragment.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_viewArea) instanceof MainT3Fragment);
		SharedPreferences pos = main.getSharedPreferences("pos", Context.MODE_PRIVATE);
		// The popup settings arrive asynchronously, so popupStat is awaited before popupPath is
		// read.
		await(() -> pos.getString("popupStat", "").equals("N"));
		assertEquals(server.host() + "popup/1.png", pos.getString("popupPath", ""));
	}

	@Test
	public void tabsSwitchFragmentAndHighlight() {
		MainActivity main = openMain(this, "13800000001");
		// Tabs, label ids and expected fragments line up by index; the last tab, main_t1, again
		// shows MainT3Fragment.
		int[] tabs = { R.id.main_t2_layout, R.id.main_t3_layout, R.id.main_t4_layout, R.id.main_t5_layout, R.id.main_t1_layout };
		int[] texts = { R.id.main_t2_text, R.id.main_t3_text, R.id.main_t4_text, R.id.main_t5_text, R.id.main_t1_text };
		Class<?>[] shown = { FriendsFragment1.class, MainT3Fragment.class, MainT4Fragment.class, MainT5Fragment.class, MainT3Fragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// A condition that always holds runs the looper once, which commits the fragment
			// switch before it is read.
			await(() -> true);
			Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main_viewArea);
			assertEquals(shown[i], f.getClass());
			assertEquals(Color.parseColor("#efa300"), ((TextView) main.findViewById(texts[i])).getCurrentTextColor());
			// (i + 1) % 5 is the next tab in the array, never the one just tapped, so its label
			// must be grey; at i = 4 it wraps to index 0.
			assertEquals(Color.parseColor("#82858b"), ((TextView) main.findViewById(texts[(i + 1) % 5])).getCurrentTextColor());
			if (i == 2) { // 分享 then 代理: 分享's icon is unlit again
				assertEquals(R.drawable.fenxiang_wdj, shadowOf(((ImageView) main.findViewById(R.id.main_t3_image)).getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void popupWhenStatusEndsInYThenMessageOnClose() {
		server.data.getAsJsonObject("version").addProperty("popupStat", "1Y");
		final MainActivity first = openMain(this, "13800000001");
		// 第一次启动只记下弹图设置
		await(() -> first.getSharedPreferences("pos", Context.MODE_PRIVATE).getString("popupStat", "").equals("1Y"));
		// Reset so index 0 of the shown dialogs is the popup from the second start.
		ShadowDialog.reset();
		Intent again = new Intent(first, MainActivity.class);
		// The second start reads the stored "1Y" and shows the popup.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, again).setup().get();
		Dialog popup = ShadowDialog.getShownDialogs().get(0);
		assertTrue(popup.isShowing() && popup.findViewById(R.id.iv_live) != null);
		// The newest message is awaited only after the popup is closed.
		popup.findViewById(R.id.iv_close).performClick();
		assertFalse(popup.isShowing());
		await(() -> null != dialogWith("系统将于本周日凌晨2点至4点升级维护，期间暂停收款服务。"));
	}

	@Test
	public void realNamePromptForAAndF() {
		// Each state logs in again as the second user, then builds the screen with that state
		// directly instead of the log-in's intent.
		for (String state : new String[] { "A", "F" }) {
			ShadowDialog.reset();
			login("13800000002", "123456");
			Intent intent = new Intent().putExtra("isAuthentication", state);
			MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
			Dialog prompt = dialogWith("您未提交实名认证，是否立即实名！");
			((TextView) prompt.findViewById(R.id.negativeButton)).performClick();
			// The prompt's negative button opens Authentication1.
			assertEquals(Authentication1.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void messageErrorsAreToasts() {
		// 没有登录: 008 只是一条提示
		Robolectric.buildActivity(MainActivity.class).setup();
		// showedToast matches any toast shown so far, not only the latest.
		await(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
		stopServer();
		// With the server stopped, a second screen's message load fails and its toast text is
		// 999999.
		Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> ShadowToast.showedToast("999999"));
	}
}
