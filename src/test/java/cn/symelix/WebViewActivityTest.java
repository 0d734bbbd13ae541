/*
 * Checks the web-page screens by the url each loads, its title bar, and whether the session cookie
 * reaches the server. Helpers build an intent from url, title and type extras, open an activity,
 * and read the WebView's last loaded url. Another helper fetches a url with the cookies
 * CookieManager holds, standing in for the request the shadow WebView never makes. The tests cover
 * a plain page against the merchant-auth page, the smart-repayment bars by merchant type and
 * isSimple, and sharing without WeChat.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.symelix.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WebViewActivityTest extends AppTestCase {

	/**
	 * Any of the three extras may be null; a null title is used to reach the default title.
	 */
	static Intent page(Class<?> screen, String url, String title, String type) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		return intent;
	}

	static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * The shadow WebView records the requested url instead of loading it.
	 */
	static String loaded(android.app.Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	/** The page as the WebView would get it: its url with the WebView's cookies. */
	static String fetch(String url) throws Exception {
		URLConnection conn = new URL(url).openConnection();
		// The cookie is looked up for this exact url and sent only when CookieManager returns one.
		String cookie = CookieManager.getInstance().getCookie(url);
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads byte by byte until -1, then decodes as UTF-8 so the Chinese page text can be
		// matched.
		for (int b; (b = in.read()) >= 0;) {
			out.write(b);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void extSysLoginPageGetsTheSessionCookie() throws Exception {
		login("13800000001", "123456");
		// 普通网页: 不带会话 cookie
		WebViewActivity wx = open(WebViewActivity.class, page(WebViewActivity.class,
				"http://www.wallet.example:9999/tg.html", "关注微信", "wx"));
		assertEquals("关注微信", ((TextView) wx.findViewById(R.id.web_title)).getText().toString());
		assertEquals(View.VISIBLE, wx.findViewById(R.id.img_fenxiang).getVisibility());
		// Opening the plain page leaves no cookie set for the server host.
		assertNull(CookieManager.getInstance().getCookie(Constants.server_host));

		// 商户认证 (Fragment_two 的 WebViewAct): 带会话 cookie, 服务端认出商户
		String url = Constants.server_host + "extSysLogin.do?agentId=A0001&merId=M0001&extSysId=0017";
		// Opened as WebViewAct but typed as WebViewActivity, so WebViewAct is a subclass of it.
		WebViewActivity auth = open(WebViewAct.class, page(WebViewAct.class, url, "商户认证", "商户认证"));
		assertEquals(url, loaded(auth));
		assertEquals(View.INVISIBLE, auth.findViewById(R.id.img_fenxiang).getVisibility());
		assertEquals(View.VISIBLE, auth.findViewById(R.id.tv_fenxiang).getVisibility());
		// The page names the merchant only when the session cookie came with the request.
		assertTrue(fetch(url).contains("商户: 张三"));
		auth.findViewById(R.id.tv_fenxiang).performClick();
		assertEquals(DailiActivity.class.getName(),
				shadowOf(auth).getNextStartedActivity().getComponent().getClassName());

		// 无标题时显示 "收银"; 无历史时返回键关闭界面
		WebViewActivity plain = open(WebViewActivity.class, page(WebViewActivity.class, url, null, "关于我们"));
		assertEquals("收银", ((TextView) plain.findViewById(R.id.web_title)).getText().toString());
		plain.findViewById(R.id.web_title_back).performClick();
		assertTrue(plain.isFinishing());
	}

	@Test
	public void smartRepaymentButtonsByMerTypeAndIsSimple() throws Exception {
		login("13800000002", "123456"); // 普通用户 A
		// With isSimple unset, the smart-repayment bar shows and the button bar stays hidden.
		WebViewActivity a = open(WebViewActivity.class, smartRepay());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_zhineng).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.lay_button).getVisibility());
		a.findViewById(R.id.btn_sjhhr).performClick();
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The extra carries the tapped button's key, sjhhr.
		assertEquals("sjhhr", main.getStringExtra("isAuthentication"));

		// Setting isSimple to Y swaps the two bars for the same type-A user.
		a.getSharedPreferences("pos", 0).edit().putString("isSimple", "Y").commit();
		WebViewActivity simple = open(WebViewActivity.class, smartRepay());
		assertEquals(View.GONE, simple.findViewById(R.id.lay_zhineng).getVisibility());
		assertEquals(View.VISIBLE, simple.findViewById(R.id.lay_button).getVisibility());

		// 铜柚子合伙人 C: 按钮栏; 试用页带会话 cookie, 开通进收银页
		login("13800000001", "123456");
		WebViewActivity c = open(WebViewActivity.class, smartRepay());
		assertEquals(View.GONE, c.findViewById(R.id.lay_zhineng).getVisibility());
		c.findViewById(R.id.btn_shiyong).performClick();
		// The trial tap hides the button bar and loads extSysId 0042 in place of 0012.
		assertEquals(View.GONE, c.findViewById(R.id.lay_button).getVisibility());
		assertTrue(loaded(c).endsWith("extSysLogin.do?agentId=A0001&merId=M0001&extSysId=0042"));
		assertTrue(fetch(loaded(c)).contains("智能还款试用</h2><p>商户: 张三"));
		c.findViewById(R.id.btn_jf).performClick();
		Intent upgrade = shadowOf(c).getNextStartedActivity();
		assertEquals(WebViewMoreoneActivity.class.getName(), upgrade.getComponent().getClassName());
		// The upgrade url is built from the server host, merId M0001, the amount 128.00 and fixed
		// gate, remark and app ids; the same amount is passed in showValue.
		assertEquals(Constants.server_host + "doMerUpgrade.do?merId=M0001&transAmt=128.00&gateId=eposgicp"
				+ "&upgradeRemark=yzqb_kt&appId=0001", upgrade.getStringExtra("url"));
		assertEquals("升级", upgrade.getStringExtra("title"));
		assertEquals("128.00", upgrade.getStringExtra("showValue"));
	}

	/**
	 * This page, with extSysId 0012, is shared by all three smart-repayment screens in the test.
	 */
	private static Intent smartRepay() {
		return page(WebViewActivity.class, Constants.server_host + "extSysLogin.do?agentId=A0001&merId=M0001&extSysId=0012", "智能还款", "智能还款");
	}

	@Test
	public void shareWithoutWeChatSaysItIsNotInstalled() {
		// There is no login and no WeChat package registered, so the share tap ends in the
		// not-installed toast.
		WebViewActivity wx = open(WebViewActivity.class, page(WebViewActivity.class,
				"http://www.wallet.example:9999/tg.html", "关注微信", "wx"));
		wx.findViewById(R.id.img_fenxiang).performClick();
		await(() -> "您的手机未安装微信，请安装……".equals(ShadowToast.getTextOfLatestToast()));
	}
}
