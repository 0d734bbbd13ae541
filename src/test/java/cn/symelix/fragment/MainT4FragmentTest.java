/*
 * Robolectric tests for the agent tab of MainActivity: the share sheet (WeChat, SMS, QR code), the
 * upgrade agreement and price, the merchant list, help, and an expired session. openAgentTab logs
 * in, opens MainActivity with the intent the log-in started, waits for the news dialog, then
 * switches to the agent tab. tap clicks a view in whichever dialog is newest, toastAfter returns
 * the first toast an action produces, and started checks the class of the next started activity.
 * The helpers read the main field, so openAgentTab must come first.
 */
package cn.symelix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.symelix.AppTestCase;
import cn.symelix.KefuActivity;
import cn.symelix.LoginActivity;
import cn.symelix.MainActivity;
import cn.symelix.MyMerchantsActivity;
import cn.symelix.R;
import cn.symelix.WebViewMoreoneActivity;
import cn.symelix.WebViewMoretwoActivity;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainT4FragmentTest extends AppTestCase {
	/**
	 * Set by openAgentTab; started reads intents queued on it.
	 */
	private MainActivity main;

	/** Logs in, opens the main screen as the log-in does, then the agent tab (tab 3). */
	private void openAgentTab() {
		// Reusing the intent that the log-in started gives MainActivity the same extras a real
		// log-in would.
		Intent next = shadowOf(login("13800000001", "123456")).getNextStartedActivity();
		main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Waits for the latest-news dialog so the tab switch does not race it.
		await(() -> ShadowDialog.getLatestDialog() instanceof cn.dialog.CustomDialog);// 最新消息框
		main.findViewById(R.id.main_t4_layout).performClick();
		// lay_1 exists only once the agent tab's content has been inflated.
		await(() -> main.findViewById(R.id.lay_1) != null);
	}

	private static void tap(int id) {
		// Always acts on the newest dialog, so a tap that opens a second-level dialog redirects
		// the next tap to it.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static String toastAfter(Runnable action) {
		// Clears earlier toasts so an old message cannot satisfy the wait below.
		ShadowToast.reset();
		action.run();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private Intent started(Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void shareSheetWechatNeedsItsClientSmsAndQrCode() {
		openAgentTab();
		// Expected tail of the SMS text: the invite URL with agent id, mobile number and app id.
		String invite = Constants.server_host + Constants.server_doGuide_url + "?agentId=A0001&mobile=13800000001&appId="
				+ Constants.APPID;
		main.findViewById(R.id.lay_1).performClick();
		tap(R.id.share_wechat_layout);
		// With no WeChat package installed, the share stub reports onError, which the app shows as
		// this toast.
		assertEquals("您的手机未安装微信，请安装……", toastAfter(() -> tap(R.id.share_wechat_layout1)));

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Once the package is installed, the share stub reports onComplete, giving "分享成功".
		shadowOf(main.getPackageManager()).installPackage(wechat);
		// tv_fx_list opens the same share sheet that lay_1 does.
		main.findViewById(R.id.tv_fx_list).performClick();
		tap(R.id.share_wechat_layout);
		assertEquals("分享成功", toastAfter(() -> tap(R.id.share_wxfriend_layout1)));

		main.findViewById(R.id.lay_1).performClick();
		tap(R.id.share_dx_layout);
		// SMS sharing starts an ACTION_SENDTO intent whose "sms_body" ends with the invite URL.
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").endsWith(invite));

		main.findViewById(R.id.lay_1).performClick();
		tap(R.id.share_ewm_layout);
		// The QR-code option opens WebViewMoretwoActivity with the promotion QR URL.
		Intent qr = started(WebViewMoretwoActivity.class);
		assertEquals(Constants.server_host + Constants.server_createtgqrcode_url
				+ "?agentId=A0001&merId=M0001&loginId=13800000001", qr.getStringExtra("url"));
		assertEquals("张三", qr.getStringExtra("title"));
	}

	@Test
	public void agreementThenUpgradePriceForTheLevelTheServerGives() {
		// 本地存的等级已旧；InitMerInfo 取回服务端的 C
		login("13800000001", "123456").getSharedPreferences("pos", Context.MODE_PRIVATE).edit()
				.putString("merType", "A").commit();
		// Before this call the stored level was set to A; the tab's merchant-info request must
		// replace it with the server's C.
		openAgentTab();
		await(() -> "C".equals(main.getSharedPreferences("pos", Context.MODE_PRIVATE).getString("merType", "")));

		main.findViewById(R.id.lay_3).performClick();// 达士级
		// With the agreement box unchecked, the button only toasts and starts nothing.
		assertEquals("请同意协议！！", toastAfter(() -> tap(R.id.btn_tx)));
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox1)).setChecked(true);
		tap(R.id.btn_tx);
		Intent upgrade = started(WebViewMoreoneActivity.class);
		// The price reaches the screen twice, as "showValue" and as transAmt in the upgrade URL,
		// both 2000.00.
		assertEquals("2000.00", upgrade.getStringExtra("showValue"));
		assertEquals(Constants.server_host + Constants.server_doMerUpgrade_url
				+ "?merId=M0001&transAmt=2000.00&gateId=eposgicp&upgradeRemark=yzqb_c_d&appId=" + Constants.APPID,
				upgrade.getStringExtra("url"));

		// Choosing a level at or below the current C yields a toast and no upgrade screen.
		main.findViewById(R.id.lay_2).performClick();// 入门级：C 已高于它
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox1)).setChecked(true);
		assertEquals("无需升到当前等级", toastAfter(() -> tap(R.id.btn_tx)));
	}

	@Test
	public void myMerchantsFaqAndExpiredSession() {
		openAgentTab();
		// The merchant list opens with title "我的商户" and a URL ending in "&model=images".
		main.findViewById(R.id.iv_merlist).performClick();
		Intent merchants = started(MyMerchantsActivity.class);
		assertEquals("我的商户", merchants.getStringExtra("title"));
		assertTrue(merchants.getStringExtra("url").endsWith("&model=images"));
		main.findViewById(R.id.lay_5).performClick();
		started(KefuActivity.class);

		// 会话失效：再进本页时等级查询得 008，提示重新登录
		HttpRequest.httpClient.getCookieStore().clear();
		// Leaving and re-entering the tab re-runs its level query with no session.
		main.findViewById(R.id.main_t1_layout).performClick();
		main.findViewById(R.id.main_t4_layout).performClick();
		// Waits until the newest dialog is the re-login one with a positive button.
		await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog relogin = ShadowDialog.getLatestDialog();
		assertEquals("登录已失效，请重新登录", ((TextView) relogin.findViewById(R.id.message)).getText().toString());
		relogin.findViewById(R.id.positiveButton).performClick();
		started(LoginActivity.class);
		assertTrue(main.isFinishing());
	}
}
