/*
 * Checks three further web screens and one link hand-off. The screens are the upgrade page, the
 * QR-share page and the promotion screen, and the hand-off passes an Alipay link to its scheme.
 * Shares go through shareThroughMenu, which finds the FlipShareView added as the decor view's last
 * child and taps one of its two items. Back either only finishes the screen or also opens
 * MainActivity, depending on whether the intent carries a "back" extra.
 */
package cn.symelix;

import static cn.symelix.WebViewActivityTest.loaded;
import static cn.symelix.WebViewActivityTest.open;
import static cn.symelix.WebViewActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dialog.FlipShareView;
import cn.symelix.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WebViewMoreTest extends AppTestCase {

	/** Opens the share menu on the title bar, taps its item, returns whether the menu closed. */
	private static boolean shareThroughMenu(Activity a, int item) {
		// The menu is added to the decor view by this tap, so it is the last child right
		// afterwards. A null parent after the item tap shows that the tap removed the menu.
		a.findViewById(R.id.img_fenxiang).performClick();
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		ViewGroup menu = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
		assertTrue(menu instanceof FlipShareView);
		assertEquals(2, ((ViewGroup) menu.getChildAt(0)).getChildCount());
		((ViewGroup) menu.getChildAt(0)).getChildAt(item).performClick();
		return menu.getParent() == null;
	}

	@Test
	public void upgradePageSharesAndBackOpensTheMainScreen() {
		login("13800000001", "123456");
		// WebViewActivity 的 "开通" 按钮给的 extras
		Intent intent = page(WebViewMoreoneActivity.class, Constants.server_host + "doMerUpgrade.do?merId=M0001"
				+ "&transAmt=128.00&gateId=eposgicp&upgradeRemark=yzqb_kt&appId=0001", "升级", null);
		// These extras match what the open button sets; "back" makes the back button also start
		// MainActivity.
		intent.putExtra("showValue", "128.00");
		intent.putExtra("back", "back");
		WebViewMoreoneActivity a = open(WebViewMoreoneActivity.class, intent);
		assertEquals("升级", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
		assertEquals(intent.getStringExtra("url"), loaded(a));

		// Item 1 is tapped here and item 0 on the QR page. With no WeChat package registered, both
		// end in the not-installed toast.
		assertTrue(shareThroughMenu(a, 1));
		await(() -> "您的手机未安装微信，请安装……".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.web_title_back).performClick();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void qrSharePageBackWithoutBackExtraOnlyCloses() {
		// BannerUtil 的 "share": url 与 title, 无 back
		Intent intent = page(WebViewMoretwoActivity.class, Constants.server_host + "createtgqrcode.do?agentId=A0001"
				+ "&merId=M0001&loginId=13800000001&appId=0001", "二维码分享", null);
		WebViewMoretwoActivity a = open(WebViewMoretwoActivity.class, intent);
		assertEquals(intent.getStringExtra("url"), loaded(a));
		assertTrue(shareThroughMenu(a, 0));
		await(() -> "您的手机未安装微信，请安装……".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.web_title_back).performClick();
		assertTrue(a.isFinishing());
		// Without a "back" extra, nothing is started.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void paymentLinkIsHandedToAlipay() {
		Intent intent = page(WebViewMoreoneActivity.class, Constants.server_host + "page/notice.html", "收银", null);
		// With a codeurl extra, the screen starts an alipayqr intent during setup that carries the
		// link as its qrcode parameter.
		intent.putExtra("codeurl", "https://qr.alipay.com/abc");
		WebViewMoreoneActivity a = open(WebViewMoreoneActivity.class, intent);
		assertEquals("alipayqr://platformapi/startapp?saId=10000007&qrcode=https://qr.alipay.com/abc",
				shadowOf(a).getNextStartedActivity().getData().toString());
	}

	@Test
	public void promotionScreenShowsTheQrImageAndCounts() {
		// Counts seeded in "pos" before opening are shown with 人 appended: Lev1 2, Lev2 1, total
		// 3.
		RuntimeEnvironment.getApplication().getSharedPreferences("pos", 0).edit().putString("tgRecordSumLev1", "2").putString("tgRecordSumLev2", "1")
				.putString("tgRecordSum", "3").commit();
		Intent intent = page(FxWebViewActivity.class, Constants.server_host + "createtgqrcode.do?agentId=A0001"
				+ "&merId=M0001&loginId=13800000001&appId=0001", "升级代理人", null);
		final FxWebViewActivity a = open(FxWebViewActivity.class, intent);
		assertEquals("2人", ((TextView) a.findViewById(R.id.textView34)).getText().toString());
		assertEquals("1人", ((TextView) a.findViewById(R.id.textView3)).getText().toString());
		assertEquals("3人", ((TextView) a.findViewById(R.id.textView6)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_fenxiang).getVisibility());
		// The QR bitmap arrives after setup, so the test waits until the image view holds a bitmap
		// 300 pixels wide.
		await(() -> ((ImageView) a.findViewById(R.id.iv_erm)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_erm)).getDrawable()).getBitmap().getWidth() == 300);

		a.findViewById(R.id.btn_baocun).performClick();
		// The save toast is asserted straight after the click, so the save completes within it.
		assertEquals("图片保存成功，请在本地相册查看", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_share).performClick();
		await(() -> "您的手机未安装微信，请安装……".equals(ShadowToast.getTextOfLatestToast()));
		// The shared-list row opens MerListActivity.
		a.findViewById(R.id.lay_fx_list).performClick();
		assertEquals(MerListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.web_title_back).performClick();
		assertTrue(a.isFinishing());
	}
}
