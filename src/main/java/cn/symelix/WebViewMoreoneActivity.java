/*
 * Shows a payment-request page in a WebView and lets the user send that page to a WeChat friend or
 * to Moments as a web card. init() reads url, title, amount and an optional QR code from the
 * Intent. For extSysLogin pages it copies the JSESSIONID cookie into the WebView, then starts
 * loading. onCreate then installs the SSL rule and, when the code contains "alipay", opens the
 * Alipay app with it. The share icon opens a two-item FlipShareView; its position picks share() or
 * share1(), which report through ShareSDK callbacks and handler toasts.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.FlipShareView;
import cn.dialog.ShareItem;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 收银页
 */
@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "ShowToast" })
public class WebViewMoreoneActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	private WebView webView;
	private Button btnBack;
	private String url, codeUrl;
	private TextView webTitle;
	private ImageView img_fenxiang;
	private WebViewMoreoneActivity webViewActivity;
	// Bound to the main thread's looper at construction. It uses webViewActivity as the toast
	// context, which onCreate sets right after init(), before any share can start.
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 0 comes from onCancel, 1 from onComplete, and every other code (2 from onError)
			// shows the "WeChat not installed" text.
			if (msg.what == 0) {
				// 取消分享
				Toast.makeText(webViewActivity, "取消分享", 1000).show();
			} else if (msg.what == 1) {
				// 分享成功
				Toast.makeText(webViewActivity, "分享成功", 1000).show();
			} else {// 未安装微信
				Toast.makeText(webViewActivity, "您的手机未安装微信，请安装……", 1000).show();
			}
		}

	};
	private String title;
	private String back;
	private String transAmt;
	private String merName;
	private String merTypeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web);

		// init() fills url and codeUrl, and codeUrl is read below.
		init();
		webViewActivity = this;
		// ShareSDK is started here, before the share icon can be tapped, since share() and
		// share1() both call ShareSDK.getPlatform.
		ShareSDK.initSDK(webViewActivity);
		webView.setWebViewClient(new WebViewClient() {// 证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		// codeUrl is never null here, because init() replaces an empty value with "1". That value
		// does not match, so no payment app is opened.
		if (codeUrl.contains("alipay") && !TextUtils.isEmpty(codeUrl)) {
			toAliPayScan();
		}

	}

	// 若存在支付宝扫码则打开支付宝，否则提示用户安装支付宝
	private void toAliPayScan() {
		try {
			// 构造支付宝要开的URL
			Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + codeUrl);
			// 将用户引导至支付宝
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "无法跳转到支付宝，请检查您是否安装了支付宝！", Toast.LENGTH_SHORT).show();
		}
	}

	// Takes the JSESSIONID cookie from the shared HttpRequest client, the one nearest the front
	// when there are several because the loop runs backwards, and sets it on the WebView for
	// Constants.server_host. With no such cookie nothing is written.
	private void initCookie(String url2) {
		@SuppressWarnings("deprecation")
		org.apache.http.client.CookieStore cs = HttpRequest.httpClient.getCookieStore();
		Cookie ck = null;
		List<Cookie> cookies = cs.getCookies();
		if (!cookies.isEmpty()) {
			int size = cookies.size();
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
		if (ck != null) {
			String cookieValue = ck.getName() + "=" + ck.getValue() + "; domain=" + ck.getDomain();
			cookieManager.setCookie(Constants.server_host, cookieValue);
			CookieSyncManager.getInstance().sync();
		}
	}

	private void init() {
		// Reads the same "pos" preferences file in private mode to build the share text.
		SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
		// Both default to "", so the share text then has nothing before "正在向您发起".
		merName = sp.getString("merName", "");
		merTypeName = sp.getString("merTypeName", "");
		btnBack = (Button) findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		img_fenxiang = (ImageView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		webTitle = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.web_view);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		// Read from the "showValue" extra; when opened from WebViewActivity's upgrade button it is
		// "128.00", so the share text says 128.00元.
		transAmt = intent.getStringExtra("showValue");
		codeUrl = intent.getStringExtra("codeurl");
		if (TextUtils.isEmpty(codeUrl)) {
			// The "1" placeholder lets onCreate call contains() on codeUrl without a null check.
			codeUrl = "1";
		}
		if (title == null || "".equals(title)) {
			title = "收银";
		}
		webTitle.setText(title);
		// The session cookie is set before the page loads, so the first request carries it.
		if (url.indexOf("extSysLogin") != -1) {
			initCookie(url);
		}
		loadView(url);
		// Re-reads title after it has been shown, so the "收银" fallback does not take part in the
		// back-button comparison.
		Intent intents = getIntent();
		title = intents.getStringExtra("title");
		back = intents.getStringExtra("back");
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.web_title_back:
				// Finishes first and then, when back differs from title, also starts MainActivity;
				// for back "back" and title "升级" MainActivity opens, while a caller passing equal
				// values just closes this page.
				finish();
				if (!back.equals(title)) {
					Intent i = new Intent(this, MainActivity.class);
					startActivity(i);
				}
				break;

			case R.id.img_fenxiang:
				// 微信分享功能
				FlipShareView share = new FlipShareView.Builder(webViewActivity, img_fenxiang)
						.addItem(new ShareItem("微信好友", Color.WHITE, 0xff43549c,
								BitmapFactory.decodeResource(getResources(), R.drawable.ic_weixin)))
						.addItem(new ShareItem("微信朋友圈", Color.WHITE, 0xff4999f0,
								BitmapFactory.decodeResource(getResources(), R.drawable.ic_pengyouquan)))
						.setItemDuration(500).setBackgroundColor(0x60000000)
						.setAnimType(2).create();

				// Position follows the order of addItem above: 0 is the friend item and calls
				// share(), 1 is the Moments item and calls share1().
				share.setOnFlipClickListener(new FlipShareView.OnFlipClickListener() {

					@Override
					public void dismiss() {
					}

					@Override
					public void onItemClick(int position) {
						switch (position) {
						case 0:
							share();
							break;
						case 1:
							share1();
							break;
						default:
							break;
						}

					}
				});

				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Sends url as a web card to a single WeChat chat, with text built from merchant type, name
	// and amount; the result comes back through the listener methods below.
	private void share() {
		showToast("微信唤醒中...");
		// 微信分享功能
		Platform.ShareParams spWechat = new Platform.ShareParams();
		spWechat.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
		spWechat.setTitle(getString(R.string.app_name1));
		spWechat.setText("我是柚子卡管家," + merTypeName + merName + "正在向您发起，" + transAmt + "元收银请求，请核实并收银。");
		spWechat.setUrl(url);
		spWechat.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		wechat.share(spWechat);
	}

	// Same card as share() but sent to WeChat Moments through WechatMoments.NAME.
	private void share1() {
		showToast("微信唤醒中...");
		// 微信朋友圈
		Platform.ShareParams spWxfriend = new Platform.ShareParams();
		spWxfriend.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
		spWxfriend.setTitle(getString(R.string.app_name1));
		spWxfriend.setText("我是柚子卡管家," + merTypeName + merName + "正在向您发起，" + transAmt + "元收银请求，请核实并收银。");// 分享内容
		spWxfriend.setUrl(url);// 分享路径
		spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);// 朋友圈类型
		wxfriend.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		wxfriend.share(spWxfriend);
	}

	// Turns on zoom controls and JavaScript, then starts the load; init() calls it after the
	// cookie step so the first request can carry the session.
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

	// Callbacks may arrive off the main thread, so each posts a code and leaves the toast to
	// handler.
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
