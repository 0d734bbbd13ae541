/*
 * Shows a web page passed in by Intent inside a WebView. Depending on the "type" extra, it also
 * reveals a WeChat share icon, a text link that opens DailiActivity, or the smart-repayment
 * buttons. onCreate runs init(), which binds the views, reads url, title and type, and starts a
 * first load. For extSysLogin pages, onCreate then copies the HTTP client's JSESSIONID into the
 * WebView cookie store and loads again. Clicks step back through WebView history, share the
 * current url to WeChat, or rewrite url and open another page. ShareSDK callbacks post a code to
 * handler, which shows the result as a toast.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

@SuppressLint("HandlerLeak")
public class WebViewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	private WebView webView;
	private Button btnBack;
	private String url, merId;
	private TextView webTitle;
	private ImageView img_fenxiang;
	private String title, type, merType;
	private WebViewActivity webViewActivity;
	private LinearLayout lay_zhineng, lay_button;
	private Button btn_hhr, btn_shiyong,btn_sj;
	private TextView tv_fenxiang;// 申请为分享官
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to that
	 * thread's looper; ShareSDK callbacks send it a message instead of touching the UI themselves.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes come from the three PlatformActionListener methods below: 0 from onCancel, 1
			// from onComplete, and any other value (2 from onError) shows the "WeChat not
			// installed" text, whatever the error was.
			if (msg.what == 0) {
				// 取消分享
				showToast("取消分享");

			} else if (msg.what == 1) {
				// 分享成功
				showToast("分享成功");
			} else {// 未安装微信
				showToast("您的手机未安装微信，请安装……");
			}
		}

	};
	private String back;

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web);
		webViewActivity = this;
		setSwipeBackEnabled(false);
		ShareSDK.initSDK(webViewActivity);

		// Both default to "", so the merType.equals checks in init() compare against an empty
		// string rather than null when nothing was saved.
		merId = sp.getString("merId", "");
		merType = sp.getString("merType", "");
		init();
		// init() has already started loading url, so the cookie copy and the loadUrl below make a
		// second load that carries the session cookie and runs under the SSL rule.
		if (url.indexOf("extSysLogin") != -1) {
			initCookie(url);
		}
		// A plain WebChromeClient is installed here; loadView() is not used for this second load.
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {// 证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// Reloads the same url after the cookie, client and settings above are in place.
		webView.loadUrl(url);
	}

	/**
	 * Looks up the shared HttpRequest client's JSESSIONID cookie and writes it into the WebView's
	 * CookieManager under Constants.server_host. The url argument plays no part in the result.
	 */
	private void initCookie(String url2) {
		@SuppressWarnings("deprecation")
		org.apache.http.client.CookieStore cs = HttpRequest.httpClient.getCookieStore();
		Cookie ck = null;
		List<Cookie> cookies = cs.getCookies();
		if (!cookies.isEmpty()) {
			int size = cookies.size();
			// Walks the list from the end to the start, so when several JSESSIONID cookies exist
			// the one nearest the front wins: for [JSESSIONID=a, x, JSESSIONID=b] the loop visits
			// b, x, a and leaves ck = a.
			for (int i = size; i > 0; i--) {
				final Cookie cookie = cookies.get(i - 1);
				System.out.print(cookie.getName());
				if ("JSESSIONID".equals(cookie.getName())) {
					ck = cookie;
				}
			}
		}
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// With no JSESSIONID the WebView store is left untouched, though the sync manager is still
		// created.
		if (ck != null) {
			String cookieValue = ck.getName() + "=" + ck.getValue() + "; domain=" + ck.getDomain();
			// The cookie string keeps the client cookie's own domain attribute, e.g.
			// "JSESSIONID=abc; domain=<cookie domain>".
			cookieManager.setCookie(Constants.server_host, cookieValue);
			CookieSyncManager.getInstance().sync();
		}
	}

	private void init() {
		btnBack = (Button) findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		img_fenxiang = (ImageView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		webTitle = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.web_view);
		tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);
		tv_fenxiang.setOnClickListener(this);
		// 智能收银按钮
		lay_zhineng = (LinearLayout) findViewById(R.id.lay_zhineng);
		btn_hhr = (Button) findViewById(R.id.btn_sjhhr);
		lay_button = (LinearLayout) findViewById(R.id.lay_button);
		btn_shiyong = (Button) findViewById(R.id.btn_shiyong);
		btn_shiyong.setOnClickListener(this);
		btn_sj = (Button) findViewById(R.id.btn_jf);
		btn_hhr.setOnClickListener(this);
		btn_sj.setOnClickListener(this);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		type = intent.getStringExtra("type");
		// A null or empty title falls back to the cashier label before it is shown.
		if (title == null || "".equals(title)) {
			title = "收银";
		}
		// 分享
		if (type.equals("wx")) {
			// Only "wx" shows the share icon; the listed types hide it, and any other type leaves
			// both the icon and the smart-repayment layouts as the layout file sets them.
			img_fenxiang.setVisibility(View.VISIBLE);
		} else if (type.equals("关于我们")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("用户协议")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("信用卡还款")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("手机充值")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("理财")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("贷款")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("信用卡办理")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("贷款")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("操作手册")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
		} else if (type.equals("商户认证")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
			// Merchant certification pages also show the text link that opens DailiActivity.
			tv_fenxiang.setVisibility(View.VISIBLE);
		} else if (type.equals("智能还款")) {
			img_fenxiang.setVisibility(View.INVISIBLE);
			// For merType "A" or "B", isSimple "Y" hides lay_zhineng and shows lay_button; any
			// other isSimple value shows lay_zhineng and leaves lay_button unchanged. Any other
			// merType, including "", shows lay_button and hides lay_zhineng.
			if (merType.equals("A") || merType.equals("B")) {
				if (sp.getString("isSimple", "").equals("Y")) {
					lay_zhineng.setVisibility(View.GONE);
					lay_button.setVisibility(View.VISIBLE);
				} else {
					lay_zhineng.setVisibility(View.VISIBLE);
				}
			} else {
				lay_button.setVisibility(View.VISIBLE);
				lay_zhineng.setVisibility(View.GONE);
			}

		}
		webTitle.setText(title);
		loadView(url);
		// Reads the title again after it has been displayed, so the "收银" fallback only affects the
		// displayed text and the field can be null from here on.
		Intent intents = getIntent();
		title = intents.getStringExtra("title");
		back = intents.getStringExtra("back");
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.web_title_back:
				// Steps back through page history first and leaves the activity only when there is
				// nothing to go back to.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					onBackPressed();
				}

				break;

			case R.id.img_fenxiang:
				showToast("微信唤醒中...");
				// 微信分享功能
				Platform.ShareParams spWechat = new Platform.ShareParams();
				// The web-page share type sends a card, and the card links to whatever url currently
				// holds.
				spWechat.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
				spWechat.setTitle("柚子卡管家是一款集刷卡、智能还款于一体的综合平台，欢迎下载体验！");
				spWechat.setText("实时到帐、轻松还款，一站式金融服务管家，免费注册使用，分享即可赚钱！");
				// Uses the url field as it stands at click time, which btn_jf or btn_shiyong may
				// already have replaced.
				spWechat.setUrl(url);
				spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				wechat.setPlatformActionListener(this); // 设置分享事件回调
				// 执行图文分享
				wechat.share(spWechat);

				break;
			case R.id.tv_fenxiang:
				Intent id = new Intent(webViewActivity, DailiActivity.class);
				startActivity(id);

				break;
			case R.id.btn_sjhhr:
				Intent sj = new Intent(webViewActivity, MainActivity.class);
				sj.putExtra("isAuthentication", "sjhhr");
				startActivity(sj);

				break;
				
			case R.id.btn_jf:
				// Builds the upgrade request from merId with a fixed amount of 128.00 and stores
				// it in url, so a later share sends this link.
				url = Constants.server_host + Constants.server_doMerUpgrade_url + "?merId="
						+ merId + "&transAmt=" + "128.00" + "&gateId=eposgicp" + "&upgradeRemark="
						+ "yzqb_kt"+"&appId="+Constants.APPID;
				
				// WebViewMoreoneActivity compares "back" with "title": here "back" differs from
				// "升级", so its back button there also starts MainActivity after finishing.
				Intent shengji = new Intent(webViewActivity, WebViewMoreoneActivity.class);
				shengji.putExtra("url", url);
				shengji.putExtra("title", "升级");
				shengji.putExtra("showValue", "128.00");
				shengji.putExtra("back", "back");
				startActivity(shengji);
				
				break;

			case R.id.btn_shiyong:
					// Replaces url with the external-system login address for this merchant. The
					// cookie is copied before the load so the request carries the session.
					url = Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
							+ Constants.server_agent_id + "&merId=" + merId + "&extSysId=" + "0042";

					if (url.indexOf("extSysLogin") != -1) {
						initCookie(url);
					}
					webView.loadUrl(url);
					// Hides the trial button so it is shown only until the external page has been
					// opened once.
					lay_button.setVisibility(View.GONE);

				break;

			}
		} catch (Exception e) {
			// Any exception from a click is printed and dropped, and the activity stays open.
			e.printStackTrace();
		}
	}

	/**
	 * Turns on zoom controls and JavaScript, then starts loading; init() calls it for the first
	 * load.
	 */
	private void loadView(String nsurl) {
		// 获取WebSetting对象
		WebSettings webSettings = webView.getSettings();
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);// 让WebView能够执行javaScript
		webView.loadUrl(nsurl);
	}

	/**
	 * ShareSDK may call these three listener methods off the main thread, so each one only posts a
	 * code to handler.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		handler.sendEmptyMessage(2);
	}

}
