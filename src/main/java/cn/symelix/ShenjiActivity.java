/*
 * Runs an upgrade screen where the merchant type passed in the intent picks which of seven
 * selection fragments fills the content area and which of four tab buttons is highlighted. After
 * that, the tabs swap among the first four fragments. The same screen shares a registration link
 * built from the saved login id, by SMS, by a plain-text send intent limited to one app package,
 * by a ShareSDK WeChat friend or Moments share, or through a QR-code web page. ShareSDK results
 * come back through the PlatformActionListener callbacks and reach a main-thread Handler that
 * shows a toast. Each onResume starts an InitMerInfo task that queries merchant info and then
 * saves the returned merType, shows the error, or asks the user to log in again.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.symelix.fragment.SelectFragment1;
import cn.symelix.fragment.SelectFragment2;
import cn.symelix.fragment.SelectFragment3;
import cn.symelix.fragment.SelectFragment4;
import cn.symelix.fragment.SelectFragment5;
import cn.symelix.fragment.SelectFragment6;
import cn.symelix.fragment.SelectFragment7;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;
import cn.symelix.view.ImageCycleView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ShenjiActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	/**
	 * The four tab buttons (btn_pt, btn_yk, btn_jk, btn_bj) show one highlight at a time. The ib_
	 * buttons start the share actions, and btn_back closes the screen.
	 */
	private Button btn_pt, btn_yk, btn_jk, btn_bj, btn_back, ib_wx, ib_ewm,
			ib_dx, ib_qq;
	private ImageView iv_merlist;

	private FragmentManager fragmentManager;
	private View share_wechat_layout, share_wxfriend_layout,
			share_record, lay_fenxiang, rumenjb_layout, dashijb_layout,
			share_ewm_layout, share_dx_layout, share_qq_layout, view;

	/**
	 * merType comes from the "money_type" intent extra. merName, loginId, merId and memberName
	 * ("merTypeName") come from the inherited sp preferences in init.
	 */
	private String merType, merName, loginId, memberName, merId;
	private TextView textView11, tv_typename, txt_cancel;
	private ImageCycleView mAdView;
	/**
	 * mImageUrl and mImageTitle are parallel lists of banner drawables and their captions, so they
	 * must stay the same length and order.
	 */
	private ArrayList<Integer> mImageUrl = null;
	private ArrayList<String> mImageTitle = null;
	/**
	 * Passed unchanged to ImageCycleView.setImageResources as its last argument.
	 */
	public int stype = 1;
	/**
	 * Rebuilt on every tap of the wx button. The dialog's own cases in onClick dismiss it, so
	 * those cases can only run after a wx tap has created it.
	 */
	private Dialog Wxdialog;
	/**
	 * Registration link carrying the agent id and loginId as the mobile parameter. It is built
	 * once in init and appended to the SMS text, the send-intent text and both WeChat share URLs.
	 */
	private String regUrl;
	/**
	 * Holds this activity so the Handler, the AsyncTask and the dialog listener can reach it as a
	 * Context.
	 */
	private ShenjiActivity mShengjiAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenji);
		// fragmentManager must be set before init, because init begins a fragment transaction with
		// it.
		fragmentManager = getSupportFragmentManager();
		mShengjiAct = this;
		// The SDK is initialised here, before any share button can call ShareSDK.getPlatform.
		ShareSDK.initSDK(mShengjiAct);
		init();
		// The banner is set up after init, so the layout lookups in init run first, but it does
		// not depend on them.
		initBanner2();
	}

	/**
	 * Loads three local drawables with three captions into the cycling banner view; indexes 0 to 2
	 * pair each image with its caption.
	 */
	private void initBanner2() {
		mImageUrl = new ArrayList<Integer>();
		mImageUrl.add(R.drawable.bannerfx);
		mImageUrl.add(R.drawable.bannerfx3);
		mImageUrl.add(R.drawable.bannerfx4);

		mImageTitle = new ArrayList<String>();
		mImageTitle.add("广州");
		mImageTitle.add("北京");
		mImageTitle.add("深圳");

		mAdView = (ImageCycleView) findViewById(R.id.ad_view1);
		mAdView.setImageResources(mImageUrl, mImageTitle, mAdCycleViewListener,
				stype);
	}

	/**
	 * Banner taps are accepted but do nothing.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}
	};

	/**
	 * Reads the stored merchant fields and builds regUrl, then wires every clickable view to
	 * onClick. It then uses merType to choose the starting fragment, the title text and the tab
	 * highlight. The intent must carry "money_type", because merType.equals is called on it
	 * directly.
	 */
	private void init() {
		Intent intent = getIntent();
		merName = sp.getString("merName", "");
		loginId = sp.getString("loginId", "");
		merId = sp.getString("merId", "");
		merType = intent.getStringExtra("money_type");
		memberName = sp.getString("merTypeName", "");

		// Example: with loginId "13800000000", the link ends in "?agentId=" + server_agent_id +
		// "&mobile=13800000000". An empty stored loginId leaves the mobile parameter empty.
		regUrl = Constants.server_host + Constants.server_doGuide_url
				+ "?agentId=" + Constants.server_agent_id + "&mobile="
				+ loginId;

		btn_pt = (Button) findViewById(R.id.btn_pt);
		btn_yk = (Button) findViewById(R.id.btn_yk);
		btn_jk = (Button) findViewById(R.id.btn_jk);
		btn_bj = (Button) findViewById(R.id.btn_bj);
		btn_bj.setOnClickListener(this);
		btn_yk.setOnClickListener(this);
		btn_jk.setOnClickListener(this);
		btn_pt.setOnClickListener(this);

		ib_wx = (Button) findViewById(R.id.wx);
		ib_ewm = (Button) findViewById(R.id.ewm);
		ib_dx = (Button) findViewById(R.id.dx);
		ib_qq = (Button) findViewById(R.id.qq);
		ib_dx.setOnClickListener(this);
		ib_wx.setOnClickListener(this);
		ib_ewm.setOnClickListener(this);
		ib_qq.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		textView11 = (TextView) findViewById(R.id.textView11);
		textView11.setOnClickListener(this);

		iv_merlist = (ImageView) findViewById(R.id.iv_merlist);
		iv_merlist.setOnClickListener(this);

		tv_typename = (TextView) findViewById(R.id.tv_typename);

		// A single transaction is opened here and committed only inside the matching branch. When
		// merType matches no branch, nothing is committed, the content area stays empty and the
		// tabs keep their layout styles.
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// Types ending in a letter map onto fragments 1 to 4 and the matching tab. The second
		// letter picks the tier, for example "ac" and "bc" both go to SelectFragment2 with btn_yk
		// highlighted.
		if (merType.equals("ab")) {
			tv_typename.setText("升级为高级柚子合伙人");
			transaction.replace(R.id.main_viewbackground,
					new SelectFragment1());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.gv);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("ac") || merType.equals("bc")) {
			tv_typename.setText("升级为铜柚子合伙人");
			transaction.replace(R.id.main_viewbackground,
					new SelectFragment2());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.gv);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("ad") || merType.equals("bd")
				|| merType.equals("cd")) {
			tv_typename.setText("升级为银柚子合伙人");
			transaction.replace(R.id.main_viewbackground,
					new SelectFragment3());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.gv);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("ae") || merType.equals("be")
				|| merType.equals("ce") || merType.equals("de")) {
			tv_typename.setText("升级为金柚子合伙人");
			transaction.replace(R.id.main_viewbackground, new SelectFragment4());
			transaction.commit();
			// The top tier uses a different style from the other branches: all tabs get orange3
			// with black text, and btn_bj alone gets orange2 with white text.
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_bj.setTextColor(getResources().getColor(R.color.whilte));
		} else if (merType.equals("a1")) {
			tv_typename.setText("升级为高级柚子合伙人");
			transaction.replace(R.id.main_viewbackground,
					new SelectFragment1());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.gv);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("b1")) {
			tv_typename.setText("升级为铜柚子合伙人");
			transaction.replace(R.id.main_viewbackground,
					new SelectFragment5());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.gv);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("c1")) {
			tv_typename.setText("升级为银柚子合伙人");
			transaction.replace(R.id.main_viewbackground,
					new SelectFragment6());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.gv);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
		} else if (merType.equals("d1")) {
			tv_typename.setText("升级为金柚子合伙人");
			transaction.replace(R.id.main_viewbackground,
					new SelectFragment7());
			transaction.commit();
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_bj.setTextColor(getResources().getColor(R.color.whilte));
		}
	}

	/**
	 * The three ShareSDK callbacks only post a message code (0 cancelled, 1 done, 2 error), so the
	 * toast is shown by the Handler's thread and not by whichever thread the SDK calls back on.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(2);
	}

	@SuppressLint("ShowToast")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) { // 取消分享
				Toast.makeText(mShengjiAct, "取消分享", 1000).show();
			} else if (msg.what == 1) { // 分享成功
				Toast.makeText(mShengjiAct, "分享成功", 1000).show();
			} else { // 没有成功
				Toast.makeText(mShengjiAct, "您的手机未安装微信，请安装……", 1000).show();
			}
		};
	};

	/**
	 * Opens the SMS composer with no recipient ("smsto:" with an empty address) and shareStr
	 * prefilled through the "sms_body" extra.
	 */
	private void sendSms(Context context, String shareStr) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", shareStr);
		context.startActivity(sendIntent);
	}

	/**
	 * Sends shareStr as plain text to the single package set on the intent. appName is used only
	 * as the chooser title, and the subject is fixed.
	 */
	private void initShareIntent(String appName, String shareStr) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");

		intent.setPackage("com.tencent.mobileqq");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		startActivity(Intent.createChooser(intent, appName));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new task is created on each resume because an AsyncTask instance can be executed only
		// once. The argument order (merId, loginId) must match params[0] and params[1] in
		// doInBackground.
		InitMerInfo initMerInfo = new InitMerInfo();
		initMerInfo.execute(merId, loginId);
	}

	@Override
	public void onClick(View v) {
		// Begun on every click but committed only in the four tab cases. In the other cases it is
		// dropped unused.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		String appName = getString(R.string.app_name);
		// Rebuilt on each click from the stored names. Only the dx and qq cases use it, after
		// appending regUrl.
		String shareStr = "我是" + memberName + merName
				+ ",正在使用柚子卡管家收银，特推荐您下载体验！";

		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		// These four tab cases always load fragments 1 to 4. A "b1" user who taps btn_yk therefore
		// gets SelectFragment2, not the SelectFragment5 that init showed.
		case R.id.btn_pt:
			transaction.replace(R.id.main_viewbackground, new SelectFragment1());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.gv);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
			break;

		case R.id.btn_yk:
			transaction.replace(R.id.main_viewbackground, new SelectFragment2());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.gv);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.color.whilte);
			btn_jk.setTextColor(getResources().getColor(R.color.text_black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
			break;

		case R.id.btn_jk:
			transaction.replace(R.id.main_viewbackground, new SelectFragment3());
			transaction.commit();
			btn_pt.setBackgroundResource(R.color.whilte);
			btn_pt.setTextColor(getResources().getColor(R.color.text_black));
			btn_yk.setBackgroundResource(R.color.whilte);
			btn_yk.setTextColor(getResources().getColor(R.color.text_black));
			btn_jk.setBackgroundResource(R.color.gv);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.color.whilte);
			btn_bj.setTextColor(getResources().getColor(R.color.text_black));
			break;

		case R.id.btn_bj:
			transaction.replace(R.id.main_viewbackground, new SelectFragment4());
			transaction.commit();
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));
			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));
			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_bj.setTextColor(getResources().getColor(R.color.whilte));
			break;
		case R.id.iv_merlist:
			Intent i = new Intent(this, MerListActivity.class);
			startActivity(i);
			break;

		case R.id.wx:
			// Inflates the share sheet and points its two options and its cancel text back to this
			// same onClick. The share_wechat_layout1, share_wxfriend_layout1 and txt_cancel1 cases
			// below handle those views.
			view = LayoutInflater.from(ShenjiActivity.this).inflate(
					R.layout.share, null);
			share_wechat_layout = (RelativeLayout) view
					.findViewById(R.id.share_wechat_layout1);
			share_wxfriend_layout = (RelativeLayout) view
					.findViewById(R.id.share_wxfriend_layout1);
			txt_cancel = (TextView) view.findViewById(R.id.txt_cancel1);
			share_wechat_layout.setOnClickListener(this);
			share_wxfriend_layout.setOnClickListener(this);
			txt_cancel.setOnClickListener(this);
			Wxdialog = new Dialog(ShenjiActivity.this,
					R.style.ActionSheetDialogStyle);
			Wxdialog.setContentView(view);
			Window dialogWindow1 = Wxdialog.getWindow();
			// Bottom gravity with MATCH_PARENT width and zero offsets makes the dialog span the
			// full width at the bottom edge.
			dialogWindow1.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			// 获得窗口的参数
			WindowManager.LayoutParams lp1 = dialogWindow1.getAttributes();
			lp1.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp1.x = 0;
			lp1.y = 0;
			dialogWindow1.setAttributes(lp1);
			Wxdialog.show();
			break;

		case R.id.ewm:
			// Opens a web view on the QR-code endpoint for this merchant, with merId and loginId
			// as query parameters and merName as the page title.
			Intent i1 = new Intent(mShengjiAct, WebViewMoretwoActivity.class);
			String url = Constants.server_host
					+ Constants.server_createtgqrcode_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&loginId=" + loginId;
			i1.putExtra("url", url);
			i1.putExtra("title", merName);
			startActivity(i1);
			break;

		case R.id.dx:
			// The += appends regUrl directly to the message text before it is sent.
			sendSms(mShengjiAct, (shareStr += regUrl));
			break;
		case R.id.qq:
			initShareIntent(appName, (shareStr += regUrl));
			break;

		case R.id.share_wechat_layout1:

			// The sheet is dismissed before sharing so it is gone when the SDK hands off to the
			// share target.
			Wxdialog.dismiss();
			Platform.ShareParams spWechat = new Platform.ShareParams();
			// The web-page share type is used with the URL, title, text and image set below. The
			// WeChat and Moments branches differ only in the target platform.
			spWechat.setShareType(Platform.SHARE_WEBPAGE);
			spWechat.setTitle("我是" + memberName + merName
					+ ",正在使用柚子卡管家收银，特推荐您下载体验！");
			spWechat.setText("实时到账，柚子卡管家APP-最全的收银模式，移动支付新时代！");
			spWechat.setUrl(regUrl);
			// The launcher icon is decoded on each share and passed as the thumbnail image.
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			spWechat.setImageData(bmp);
			// Registering this activity as listener makes the SDK result come back through
			// onCancel, onComplete or onError.
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			wechat.setPlatformActionListener(this);
			wechat.share(spWechat);
			break;
		case R.id.share_wxfriend_layout1:
			Wxdialog.dismiss();
			Platform.ShareParams spWxfriend = new Platform.ShareParams();
			spWxfriend.setShareType(Platform.SHARE_WEBPAGE);
			spWxfriend.setTitle("我是" + memberName + merName
					+ ",正在使用柚子卡管家收银，特推荐您下载体验！");
			spWxfriend.setText("实时到账，柚子卡管家APP-最全的收银模式，移动支付新时代！");
			spWxfriend.setUrl(regUrl);
			Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			spWxfriend.setImageData(bmp2);
			// The Moments share uses the same parameters as the friend share; only the platform
			// name differs.
			Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
			wxfriend.setPlatformActionListener(this);
			wxfriend.share(spWxfriend);
			break;
		case R.id.txt_cancel1:
			Wxdialog.dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Queries merchant info off the main thread and always returns a map with "respCode" and
	 * "respDesc". "merType" is present only when the code is "000".
	 */
	class InitMerInfo extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {

			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("loginId", params[1]);
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerInfo_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);
				// A response equal to the literal "999999" is not parsed; it becomes code "999"
				// with that string as the description.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// The cast expects a JSON object. Any other value, or a missing respCode or
					// respDesc key, throws, and the catch below turns that into code "999".
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					// merType is read only on success. A "000" response without merType also ends
					// in the catch with code "999".
					if (respCode.equals("000")) {
						returnMap.put("merType", jsonObj.getString("merType"));
						Log.i("cccc-c-c-c-c-", jsonObj.getString("merType"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An empty description here means the failure toast in onPostExecute shows no
				// text.
				returnMap.put("respCode", "999");
				returnMap.put("respDesc", "");
			}
			return returnMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			super.onPostExecute(resultMap);
			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			// Code "008" asks the user to log in again. Confirming opens LoginActivity and closes
			// this screen; a screen that is already closing shows no dialog.
			if ("008".equals(respCode)) {
				if (mShengjiAct.isFinishing()) {
					return;
				}
				CustomDialog.Builder builder = new CustomDialog.Builder(mShengjiAct);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(mShengjiAct,
										LoginActivity.class);
								mShengjiAct.startActivity(intent);
								mShengjiAct.finish();
							}
						});
				builder.create().show();
			}

			else if (!"000".equals(respCode)) {
				ToastUtils.showToast(mShengjiAct, respDesc);
			} else {
				// Only the saved "merType" in the "pos" preferences changes. The fragment and tabs
				// on screen stay as init set them from the intent.
				SharedPreferences sp = mShengjiAct.getSharedPreferences("pos",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				editor.putString("merType", resultMap.get("merType"));
				editor.commit();

			}
		}

	}

}
