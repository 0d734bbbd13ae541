/*
 * Shows a web page whose address and title arrive as intent extras, and lets the user share that
 * same address to WeChat friends or Moments. In onCreate, init first reads stored merchant names
 * and the extras and starts a load. Next, when the address contains extSysLogin, the JSESSIONID
 * from the shared HTTP client is copied into the WebView cookie store. Finally, a client that
 * cancels pages with certificate errors is installed and the page is loaded again. Share outcomes
 * arrive through the PlatformActionListener callbacks, which post code 0, 1 or 2 to a Handler that
 * shows a toast.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak", "ShowToast" })
public class WebViewMoretwoActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener{
	
	private WebView webView;

	private String url;

	private String title;

	private TextView webTitle;
	
	private Button  btnBack;//返回

	private WebViewMoretwoActivity  webViewActivity;
	private ImageView img_fenxiang;
	
	
	// merName and memberName are read from the "pos" preferences in init and only used to build
	// the share title.
	private String merName;
	private String memberName;
	private String transAmt;
	// Compared with the raw title extra on back press to decide whether MainActivity is started
	// after finishing.
	private String back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_web);
		init();
		// Only addresses containing extSysLogin receive the app's session cookie; it is in place
		// before the load at the end of onCreate.
		if(url.indexOf("extSysLogin") != -1) {
			initCookie(url);
		}
		
		webViewActivity = this;
		ShareSDK.initSDK(webViewActivity);

		
		// Any SSL error cancels the request, so a page whose certificate fails validation is not
		// loaded.
		webView.setWebViewClient(new WebViewClient(){   
		    @Override  
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {  
		            handler.cancel();// 证书无效时拒绝加载
		            }  
		 });
		
		
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDefaultTextEncodingName("gb2312");
		// init already started a load through loadView; this second request runs with the cookie,
		// the SSL-cancelling client and the GB2312 default encoding in place.
		webView.loadUrl(url);
		
		
		
	}
	
	/**
	 * 
	 * @Description: 同步一下cookie
	 * @param url
	 */
	private void initCookie(String url) {
		// Stays null when the client's store has no JSESSIONID, in which case nothing is copied
		// into the WebView.
		Cookie cookie = null;
		List<Cookie> cookies = HttpRequest.httpClient
				.getCookieStore().getCookies();
		if (!cookies.isEmpty()) {
			Cookie tmpCookie = null;
			// Walks from the last cookie to the first, so with duplicates the lowest-index match
			// is kept: for [A, JSESSIONID=x, B, JSESSIONID=y] the loop sets y at i=4 and then x at
			// i=2, leaving x.
			for (int i = cookies.size(); i > 0; i--) {
				tmpCookie = cookies.get(i - 1);
				System.out.print(tmpCookie.getName() + ":");
				if ("JSESSIONID".equals(tmpCookie.getName())) {
					cookie = tmpCookie;
				}
			}
		}
		// CookieSyncManager.getInstance throws unless createInstance ran first, so this call must
		// come before the sync below.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		if(cookie != null) {
			String cookieValue = cookie.getName() + "=" + cookie.getValue()
					+ "; domain=" + cookie.getDomain();
			// The cookie is stored for Constants.server_host as a string such as "JSESSIONID=abc;
			// domain=<cookie domain>", then flushed by sync.
			cookieManager.setCookie(Constants.server_host, cookieValue);
			CookieSyncManager.getInstance().sync();
		}
		
	}
	
	
	private void init() {
		// merTypeName is stored into memberName; both default to an empty string when absent.
		SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);

		merName = sp.getString("merName", "");
		memberName = sp.getString("merTypeName", "");
		btnBack = (Button) this.findViewById(R.id.web_title_back);
		btnBack.setOnClickListener(this);
		
		img_fenxiang =(ImageView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		
		webTitle = (TextView) this.findViewById(R.id.web_title);
		webView = (WebView) this.findViewById(R.id.web_view);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		transAmt = intent.getStringExtra("showValue");
		// The fallback title only affects the text shown in the header; the field is overwritten
		// again below.
		if(title == null || "".equals(title))
			title = "收银";
		webTitle.setText(title);
		loadView(url);
		Intent intents = getIntent();
		// Re-reading the extra leaves title as the raw value, possibly null or empty, which is
		// what the back-button comparison uses.
		title = intents.getStringExtra("title");
		back = intents.getStringExtra("back");
		
	}

	@Override
	public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.img_fenxiang:
					 // Items are added friends first, Moments second, which is the order the click
					 // positions 0 and 1 below rely on.
					 final FlipShareView share = new FlipShareView.Builder(webViewActivity, img_fenxiang)
					.addItem(new ShareItem("微信好友", Color.WHITE, 0xFF43549C, BitmapFactory.decodeResource(getResources(), R.drawable.ic_weixin)))
					.addItem(new ShareItem("微信朋友圈", Color.WHITE, 0xFF4999F0, BitmapFactory.decodeResource(getResources(), R.drawable.ic_pengyouquan)))
					.setItemDuration(500).setBackgroundColor(0x60000000).setAnimType(2).create();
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
				// finish does not end this method, so the intent below is still started. For
				// example, with back "收银" and no title extra, back.equals(null) is false and
				// MainActivity opens.
				case R.id.web_title_back:
					finish();
					if(!back.equals(title)){
						Intent i = new Intent(this,MainActivity.class);
						startActivity(i);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	// Shares the current page address as a webpage card to a WeChat friend; the result comes back
	// through onCancel, onComplete or onError.
	private void share(){
		showToast("微信唤醒中...");
		Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Builds the title from memberName (the stored merTypeName) followed by merName, both
        // possibly empty.
        sp.setTitle("我是示例钱包"+memberName+merName+",正在使用示例钱包收银，特推荐您下载体验！");
        sp.setText("实时到账，示例钱包APP-最全的收银模式，移动支付新时代！扫码，就是这么简单！");
        sp.setUrl(url);
        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // 设置分享事件回调
        wechat.setPlatformActionListener(this);
        wechat.share(sp);
	}
	
	// Same share parameters as share, sent to WechatMoments instead of the friends platform.
	private void share1() {
		showToast("微信唤醒中...");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle("我是示例钱包"+memberName+merName+",正在使用示例钱包收银，特推荐您下载体验！");
        sp.setText("实时到账，示例钱包APP-最全的收银模式，移动支付新时代！扫码，就是这么简单！");
        sp.setUrl(url);
        sp.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
     // 设置分享事件回调
        wxfriend.setPlatformActionListener(this);
        wxfriend.share(sp);
	}
	// Built while the activity is constructed, on the main thread, so the toasts run there no
	// matter which thread delivers the share callback.
	Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 响应各种通知
            if(msg.what == 0){
                Toast.makeText(webViewActivity, "取消分享", 1000).show();
            } else if(msg.what==1){
                Toast.makeText(webViewActivity, "分享成功", 1000).show();
            } else {
            	// Any code other than 0 or 1 shows the not-installed message, so every share error
            	// reaches this text.
            	Toast.makeText(webViewActivity, "您的手机未安装微信，请安装……", 1000).show(); 
            }
        }
    };
	
	/**
	 * 
	 * @Description: 加载页面
	 * @param urlStr
	 */
	@SuppressWarnings("deprecation")
	private void loadView(String urlStr) {
		// Enables zoom and JavaScript before starting the first load from init.
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(urlStr);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
        // Code 0 maps to the cancelled toast in the handler.
        handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		// Code 1 maps to the success toast.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
        // Code 2 falls into the handler's final branch.
        handler.sendEmptyMessage(2);
	}
}
