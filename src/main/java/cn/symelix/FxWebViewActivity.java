/*
 * Shows a web page whose URL and title come from the launching Intent. Around it sits a referral
 * panel with counts read from preferences, plus an image loaded from that same URL that can be
 * saved to storage. onCreate builds the image loader, then runs init, which reads the URL and
 * binds every view. Only after that can it copy a session cookie and configure and load the
 * WebView. Sharing a referral link goes to WeChat through ShareSDK, whose result callbacks pass a
 * code to the handler, which shows a toast.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;
import cn.symelix.util.FlieUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;

@SuppressLint("HandlerLeak")
public class FxWebViewActivity extends BaseActivity implements
		View.OnClickListener, PlatformActionListener {

	private FxWebViewActivity webViewActivity;
	private String url;
	private String title;
	private String back;
	private WebView webView;
	private TextView webTitle;
	private Button btnBack, btn_share, btn_baocun;
	private TextView tv_x1, tv_x2, tv_x3;
	private String merName;
	private String tgRecordSum;
	private String tgRecordSumLev1;
	private String tgRecordSumLev2;
	private String merId;
	private String loginId;
	private String memberName;
	private View lay_fx_list;
	private ImageView iv_erm;
	private BitmapUtils bitmapUtils;
	private ImageView img_fenxiang; // 分享

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web2);

		// Must exist before init runs, because init calls bitmapUtils.display.
		bitmapUtils = new BitmapUtils(this);
		// 清除缓存
		bitmapUtils.clearDiskCache();
		bitmapUtils.clearCache();
		// Runs before the URL check because url stays null until init reads it from the Intent;
		// indexOf on null would throw.
		init();
		// 获取cookie
		if (url.indexOf("extSysLogin") != -1) {
			initCookie(url);
		}
		webViewActivity = this;
		// 必须初始化
		ShareSDK.initSDK(webViewActivity);
		// Any SSL certificate error cancels the load rather than proceeding.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书无效时取消加载
				handler.cancel();
			}
		});

		// 防止乱码
		webView.getSettings().setDefaultTextEncodingName("gb2312");
		WebSettings webSettings = webView.getSettings();

		webSettings.setDomStorageEnabled(true);// 设置适应Html5的一些方法
		webSettings.setJavaScriptEnabled(true);// 设置可运行JS
		// 设置 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		// Loaded last so JavaScript, DOM storage and the no-cache mode already apply to the first
		// request.
		webView.loadUrl(url);
	}

	// 获取cookie
	private void initCookie(String url) {
		// 通过httpClient获取cookie对象
		List<Cookie> cookies = HttpRequest.httpClient.getCookieStore()
				.getCookies();

		Cookie temp = null;
		if (!cookies.isEmpty()) {
			// Walks from the last cookie to the first and overwrites temp on each match, so when
			// several JSESSIONID cookies exist the earliest in the list wins; with [JSESSIONID=a,
			// X, JSESSIONID=b] the loop visits b then a and keeps a.
			for (int i = cookies.size(); i > 0; i--) {
				Cookie tempClo = cookies.get(i - 1);
				System.out.print(tempClo.getName());
				if ("JSESSIONID".equals(tempClo.getName())) {
					temp = tempClo;
				}
			}
		}
		// 设置cookie
		// 强制同步cookie
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();

		// With no JSESSIONID found, no cookie is set and the page loads without the HTTP client's
		// session.
		if (null != temp) {
			// Produces a string such as "JSESSIONID=<value>; domain=<domain>", registered for
			// Constants.server_host rather than for the page URL.
			String cookie = temp.getName() + "=" + temp.getValue()
					+ "; domain=" + temp.getDomain();
			cookieManager.setCookie(Constants.server_host, cookie);
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * 初始化内容
	 */
	private void init() {
		// Missing keys default to an empty string, so an absent count displays as just "人".
		tgRecordSum = sp.getString("tgRecordSum", "");
		tgRecordSumLev1 = sp.getString("tgRecordSumLev1", "");
		tgRecordSumLev2 = sp.getString("tgRecordSumLev2", "");
		merName = sp.getString("merName", "");
		merId = sp.getString("merId", "");
		loginId = sp.getString("loginId", "");
		memberName = sp.getString("merTypeName", "");
		btnBack = (Button) findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		img_fenxiang = (ImageView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		img_fenxiang.setVisibility(View.GONE);
		webTitle = (TextView) findViewById(R.id.web_title);
		webView = (WebView) findViewById(R.id.web_view);

		iv_erm = (ImageView) findViewById(R.id.iv_erm);

		btn_share = (Button) findViewById(R.id.btn_share);
		btn_baocun = (Button) findViewById(R.id.btn_baocun);
		btn_share.setOnClickListener(this);
		btn_baocun.setOnClickListener(this);

		tv_x1 = (TextView) findViewById(R.id.textView34);
		tv_x2 = (TextView) findViewById(R.id.textView3);
		tv_x3 = (TextView) findViewById(R.id.textView6);
		tv_x1.setText(tgRecordSumLev1 + "人");
		tv_x2.setText(tgRecordSumLev2 + "人");
		tv_x3.setText(tgRecordSum + "人");
		lay_fx_list = findViewById(R.id.lay_fx_list);
		lay_fx_list.setOnClickListener(this);

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		if (title == null || "".equals(title)) {
			title = "收银";
		}
		webTitle.setText(title);
		// Fetches a bitmap from the same URL as the web page. Until it loads, btn_baocun keeps
		// this activity as its listener, and onClick has no case for it, so a tap does nothing. On
		// success the listener is replaced with one that saves that bitmap.
		bitmapUtils.display(webView, url, new BitmapLoadCallBack<View>() {
			@Override
			public void onLoadCompleted(View container, String uri,
					final Bitmap bitmap, BitmapDisplayConfig config,
					BitmapLoadFrom from) {
				iv_erm.setImageBitmap(bitmap);
				btn_baocun.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							// The file name joins the stored merchant name with a fixed suffix; an
							// IOException shows the failure toast instead.
							FlieUtils.saveFile(
									bitmap,
									sp.getString("merName", "")
											+ "爱卡卡钱包分享二维码.png", "",
									webViewActivity);

							Toast.makeText(webViewActivity, "图片保存成功，请在本地相册查看",
									Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(webViewActivity, "保存失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			// On failure the image stays empty and the save button keeps its no-op listener.
			@Override
			public void onLoadFailed(View container, String uri,
					Drawable drawable) {

			}
		});
		// The share icon, hidden in init above, appears only for these two titles, compared after
		// the fallback to "收银".
		if (title.equals("升级代理人")) {
			img_fenxiang.setVisibility(View.VISIBLE);
		} else if (title.equals("会员升级")) {
			img_fenxiang.setVisibility(View.VISIBLE);
		}
		// Re-reads the raw extra, so a missing title leaves the field null afterwards while the
		// header keeps showing the fallback.
		Intent in = getIntent();
		title = in.getStringExtra("title");
		back = in.getStringExtra("back");
	}

	@Override
	protected void onPause() {
		// Reloads the current page each time the activity leaves the foreground.
		webView.reload();
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		try {
			// Built on every click, including back, from stored merchant and login ids; any
			// exception in the switch is caught below and only printed.
			String pathUrl = Constants.server_host
					+ Constants.server_createtgqrcode_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&loginId=" + loginId + "&appId=" + Constants.APPID;
			switch (v.getId()) {
			case R.id.web_title_back:
				webViewActivity.finish();
				break;

			case R.id.lay_fx_list:
				Intent intent = new Intent(webViewActivity,
						MerListActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_share:
				showToast("微信唤醒中...");
				Platform.ShareParams spWechat = new Platform.ShareParams();
				// Shared as a web page whose link is pathUrl, with the launcher icon as its image.
				spWechat.setShareType(Platform.SHARE_WEBPAGE);
				spWechat.setTitle("我是" + memberName + merName
						+ ",正在使用柚子卡管家收银，特推荐您下载体验！");
				spWechat.setText("实时到账，柚子卡管家APP-最全的收银模式，移动支付新时代！");
				spWechat.setUrl(pathUrl);
				spWechat.setImageData(BitmapFactory.decodeResource(
						getResources(), R.drawable.ic_launcher));
				Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
				// Results arrive in onCancel, onComplete and onError, which hand a code to the
				// handler instead of showing toasts themselves.
				wechat.setPlatformActionListener(this); // 设置分享事件回调
				// 执行图文分享
				wechat.share(spWechat);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以可缩放、可运行JS的设置加载指定地址
	 * 
	 * @param urlStr
	 */
	private void loadView(String urlStr) {
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		webView.loadUrl(urlStr);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(2);
	}

	/**
	 * Created without a Looper, so it binds to the thread that builds the activity. Code 0 means
	 * cancelled and 1 means success; every other code, including 2 from onError, shows the
	 * not-installed message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				showToast("取消分享");
			} else if (msg.what == 1) {
				showToast("分享成功");
			} else {
				showToast("您的手机未安装微信，请安装……");
			}
		}
	};

}
