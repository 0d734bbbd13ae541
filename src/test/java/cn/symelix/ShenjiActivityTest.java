/*
 * Opens ShenjiActivity with a money_type extra and checks the title and which SelectFragment fills
 * main_viewbackground. It also covers the four tab buttons, the share and merchant-list actions,
 * and saving the server's merchant level to the preferences. The relogin and network-failure paths
 * are tested too, including a request whose response arrives after the activity has finished. open
 * and lastStarted are package-visible so that SelectFragmentTest can reuse them.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import cn.symelix.fragment.SelectFragment1;
import cn.symelix.fragment.SelectFragment2;
import cn.symelix.fragment.SelectFragment3;
import cn.symelix.fragment.SelectFragment4;
import cn.symelix.fragment.SelectFragment5;
import cn.symelix.fragment.SelectFragment6;
import cn.symelix.fragment.SelectFragment7;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ShenjiActivityTest extends AppTestCase {

	/**
	 * Each call builds a fresh activity from an intent that names the class explicitly.
	 */
	static ShenjiActivity open(String moneyType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShenjiActivity.class);
		intent.putExtra("money_type", moneyType);
		return Robolectric.buildActivity(ShenjiActivity.class, intent).setup().get();
	}

	/** The activity started last. */
	static Intent lastStarted(android.app.Activity activity) {
		// Each call removes the returned intent from those recorded, so a repeated call does not
		// return it again.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Class<?> tab(ShenjiActivity activity) {
		// Class of the fragment now in main_viewbackground. If no fragment is there,
		// findFragmentById gives null and getClass throws.
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_viewbackground).getClass();
	}

	@Test
	public void eachMoneyTypeGroupOpensItsTabAndTitle() {
		// Each row holds money_type, title and fragment class. The types ending in 1 map to
		// fragments 5 to 7, except a1, which shares SelectFragment1 with ab.
		Object[][] cases = {
				{ "ab", "升级为高级柚子合伙人", SelectFragment1.class },
				{ "bc", "升级为铜柚子合伙人", SelectFragment2.class },
				{ "cd", "升级为银柚子合伙人", SelectFragment3.class },
				{ "de", "升级为金柚子合伙人", SelectFragment4.class },
				{ "a1", "升级为高级柚子合伙人", SelectFragment1.class },
				{ "b1", "升级为铜柚子合伙人", SelectFragment5.class },
				{ "c1", "升级为银柚子合伙人", SelectFragment6.class },
				{ "d1", "升级为金柚子合伙人", SelectFragment7.class } };
		for (Object[] c : cases) {
			ShenjiActivity activity = open((String) c[0]);
			assertEquals((String) c[0], c[1], ((TextView) activity.findViewById(R.id.tv_typename)).getText().toString());
			assertEquals((String) c[0], c[2], tab(activity));
			if (c[1].equals("升级为金柚子合伙人")) { // the 金柚子 button is the lit one, 高级柚子 not
				// Both colours are formatted as eight hex digits so a failure reads clearly:
				// btn_bj must be white and btn_pt black.
				assertEquals((String) c[0], "0xFFFFFFFF 0xFF000000", String.format("0x%08X 0x%08X",
						((Button) activity.findViewById(R.id.btn_bj)).getCurrentTextColor(), ((Button) activity.findViewById(R.id.btn_pt)).getCurrentTextColor()));
			}
		}
	}

	@Test
	public void theFourTabButtons() {
		ShenjiActivity activity = open("ac");
		int[] buttons = { R.id.btn_pt, R.id.btn_yk, R.id.btn_jk, R.id.btn_bj };
		Class<?>[] tabs = { SelectFragment1.class, SelectFragment2.class, SelectFragment3.class, SelectFragment4.class };
		for (int i = 0; i < 4; i++) {
			activity.findViewById(buttons[i]).performClick();
			// Runs the pending fragment transaction before reading which fragment is shown.
			activity.getSupportFragmentManager().executePendingTransactions();
			assertEquals(tabs[i], tab(activity));
		}
		// After the last click, btn_bj has the lit white colour.
		assertEquals(0xFFFFFFFF, ((Button) activity.findViewById(R.id.btn_bj)).getCurrentTextColor());
	}

	@Test
	public void sharesAndMerchantList() {
		login("13800000001", "123456");
		ShenjiActivity activity = open("ac");
		String regUrl = server.host() + "doGuide.do?agentId=A0001&mobile=13800000001";

		activity.findViewById(R.id.wx).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		sheet.findViewById(R.id.share_wechat_layout1).performClick();
		// The share sheet closes, and because weixin is absent, a toast reports it.
		await(() -> "您的手机未安装微信，请安装……".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!sheet.isShowing());

		activity.findViewById(R.id.ewm).performClick();
		Intent qr = lastStarted(activity);
		assertEquals(WebViewMoretwoActivity.class.getName(), qr.getComponent().getClassName());
		// The QR page URL carries the agent, merchant and login ids.
		assertEquals(server.host() + "createtgqrcode.do?agentId=A0001&merId=M0001&loginId=13800000001",
				qr.getStringExtra("url"));
		assertEquals("张三", qr.getStringExtra("title"));

		activity.findViewById(R.id.dx).performClick();
		Intent sms = lastStarted(activity);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS body starts with the level and merchant name and ends with the registration link
		// regUrl.
		assertTrue(sms.getStringExtra("sms_body").startsWith("我是铜柚子合伙人张三,"));
		assertTrue(sms.getStringExtra("sms_body").endsWith(regUrl));

		activity.findViewById(R.id.qq).performClick();
		// QQ sharing goes through a chooser, whose EXTRA_INTENT targets the QQ package.
		Intent qq = lastStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tencent.mobileqq", qq.getPackage());
		assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT).endsWith(regUrl));

		activity.findViewById(R.id.iv_merlist).performClick();
		assertEquals(MerListActivity.class.getName(), lastStarted(activity).getComponent().getClassName());
	}

	@Test
	public void resumeStoresTheServersLevel() {
		login("13800000001", "123456");
		// The first merchant's level is set to D on the server before opening, so only the
		// activity's own refresh can put D into the preferences.
		server.data.getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("merType", "D");
		ShenjiActivity activity = open("cd");
		await(() -> "D".equals(activity.getSharedPreferences("pos", Context.MODE_PRIVATE).getString("merType", "")));
	}

	@Test
	public void resumeWithoutSessionThenWithoutServer() throws InterruptedException {
		ShenjiActivity activity = open("cd");
		await(() -> ShadowDialog.getLatestDialog() instanceof cn.dialog.CustomDialog);
		Dialog relogin = ShadowDialog.getLatestDialog();
		assertEquals("登录已失效，请重新登录", ((TextView) relogin.findViewById(R.id.message)).getText().toString());
		relogin.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(), lastStarted(activity).getComponent().getClassName());

		// 应答未到就离开了: 不在关闭的页面上弹出重新登录
		List<Runnable> held = new ArrayList<Runnable>();
		// Every AsyncTask started while the executor is overridden is held rather than run, so the
		// activity finishes before its request leaves.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		open("cd").finish();
		ShadowPausedAsyncTask.overrideExecutor(null);
		Dialog latest = ShadowDialog.getLatestDialog();
		// The held tasks run only after finish. The latest dialog must stay the same, which shows
		// no relogin dialog appeared for the finished activity.
		held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
		awaitRequests();
		assertSame(latest, ShadowDialog.getLatestDialog());

		stopServer();
		open("cd");
		// With the server down, the toast shows 999999.
		await(() -> "999999".equals(ShadowToast.getTextOfLatestToast()));
	}
}
