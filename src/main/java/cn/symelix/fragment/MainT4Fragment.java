/*
 * Drives an agent screen: onCreateView inflates main_3, sets up ShareSDK and calls init1. init1
 * reads the saved "pos" preferences, builds the registration link and starts InitMerInfo to
 * refresh the merchant level. Every click goes to onClick, which opens bottom-sheet dialogs (share
 * sheet, WeChat sheet, agreement dialog) or starts other activities. Submitting the agreement
 * picks a price from xieyi_type and merType, and initMoney then opens the upgrade page. ShareSDK
 * results return through the listener methods and become toasts via handler; the dialogs share the
 * Wxdialog field, so the last one built is the one dismissed.
 */
package cn.symelix.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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
import cn.symelix.KefuActivity;
import cn.symelix.LoginActivity;
import cn.symelix.MainActivity;
import cn.symelix.MyMerchantsActivity;
import cn.symelix.R;
import cn.symelix.WebViewMoreoneActivity;
import cn.symelix.WebViewMoretwoActivity;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the click listener for every view it wires up and as the ShareSDK result listener for
 * both WeChat shares, so all branching happens on view ids in onClick.
 */
@SuppressLint({"HandlerLeak", "InflateParams", "RtlHardcoded"})
public class MainT4Fragment extends Fragment implements View.OnClickListener,
		PlatformActionListener {
	// Turns a share result code into a toast: 0 means cancelled, 1 means success, and any other
	// value (onError sends 2) shows the message that WeChat is not installed.
	@SuppressLint({ "ShowToast", "HandlerLeak" })
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(mainActivity, "取消分享", 1000).show();
			} else {
				if (msg.what == 1) {
					Toast.makeText(mainActivity, "分享成功", 1000).show();
				} else {
					Toast.makeText(mainActivity, "您的手机未安装微信，请安装……",
							1000).show();
				}
			}
		}
	};

	// Host activity cast in onCreateView; used as the context for preferences, dialogs and toasts,
	// so it must be set before init1 runs.
	private MainActivity mainActivity;
	private View t3Layout;
	private Button btn_pt, btn_yk, btn_jk, btn_bj;
	private Button btn_fx;
	private View view1;
	// Merchant id, login id and level come from the "pos" preferences (empty when absent); merType
	// is later replaced by InitMerInfo's result.
	private String merId;
	private String merType;
	private String loginId;
	private SharedPreferences sp;

	private Button btn_tijiao;// 同意协议提交按钮
	// 商户信息
	private String merName;
	private ImageView iv_merlist;
	private TextView tv_fx_list;
	// Built once in init1 from loginId; it is both the web page URL in WeChat shares and the link
	// appended to the SMS and system-share text.
	private String regUrl;
	// Set by the getypeMoney methods immediately before initMoney reads them into the upgrade URL.
	private String money;
	private String money_type;

	private View view;
	// Holds whichever of the share sheet or the agreement dialog was created last, because Share
	// and xieyi both assign it.
	private Dialog Wxdialog;
	private Dialog Wxdialog1;
	// Set to 1, 2 or 3 by lay_2, lay_3 or lay_4 before the agreement dialog opens; it stays 0
	// until then, and 0 makes a submit do nothing.
	private int xieyi_type;// 协议在不同布局中的标识
	private CheckBox cbAgree;// 同意协议勾选
	private ImageView imageView1;
	// 5个大布局的声明
	private View lay_1, lay_2, lay_3, lay_4, lay_5;
	// 触屏View
	private View rumenjb_layout, dashijb_layout, zongshijb_layout,
			share_record, share_wxfriend_layout, share_qq_layout,
			share_wechat_layout, share_dx_layout, share_ewm_layout,
			share_wxfriend_layout1, share_wechat_layout1;
	// 取消和取消1
	private TextView txt_cancel, txt_cancel1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t3Layout = inflater.inflate(R.layout.main_3, null);
		// The cast requires the hosting activity to be MainActivity; any other host throws
		// ClassCastException here.
		mainActivity = (MainActivity) getActivity();
		// ShareSDK is initialised on every view creation, before any share entry can be tapped.
		ShareSDK.initSDK(mainActivity);
		init1();
		return t3Layout;
	}

	private void init1() {
		// Missing keys read as empty strings, so a fresh install has empty merId, loginId and
		// merType until InitMerInfo succeeds.
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merName = sp.getString("merName", "");// 商家名字
		loginId = sp.getString("loginId", "");// 登录账号
		merId = sp.getString("merId", "");// 商家ID
		merType = sp.getString("merType", "");// 商家等级
		memberName = sp.getString("merTypeName", "");
		// The query carries agent id, the login mobile and app id; an empty loginId leaves the
		// mobile parameter empty, and the link is not rebuilt if loginId changes later.
		regUrl = Constants.server_host + Constants.server_doGuide_url
				+ "?agentId=" + Constants.server_agent_id + "&mobile="
				+ loginId + "&appId=" + Constants.APPID;
		// 首页活动、
		lay_1 = t3Layout.findViewById(R.id.lay_1);
		// 入门级代理商
		lay_2 = t3Layout.findViewById(R.id.lay_2);
		// 达士级代理商
		lay_3 = t3Layout.findViewById(R.id.lay_3);
		// 总士级代理商
		lay_4 = t3Layout.findViewById(R.id.lay_4);
		// 常见问题
		lay_5 = t3Layout.findViewById(R.id.lay_5);
		// 首页活动的监听
		lay_1.setOnClickListener(this);
		// 入门级代理商监听
		lay_2.setOnClickListener(this);
		// 达士级代理商监听
		lay_3.setOnClickListener(this);
		// 总士级代理商监听
		lay_4.setOnClickListener(this);
		// 常见问题监听
		lay_5.setOnClickListener(this);
		// 我的商户
		iv_merlist = (ImageView) t3Layout.findViewById(R.id.iv_merlist);
		iv_merlist.setOnClickListener(this);
		// 分享列表
		tv_fx_list = (TextView) t3Layout.findViewById(R.id.tv_fx_list);
		tv_fx_list.setOnClickListener(this);
		// 调用商户信息查询
		InitMerInfo initMerInfo = new InitMerInfo();
		// Runs asynchronously, so merType keeps its stored value until onPostExecute writes the
		// server's level.
		initMerInfo.execute(merId, loginId);
	}

	// Alternative setup that expects btn_pt, btn_yk, btn_jk, btn_bj and btn_fx in the given
	// layout; merType chooses which SelectFragment fills main_viewbackground and which button gets
	// the orange2 background with white text while the others get orange3 with black.
	private void init(View t3Layout) {
		// 获取Sp文件pos数据
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merName = sp.getString("merName", "");// 商家名字
		loginId = sp.getString("loginId", "");// 登录账号
		merId = sp.getString("merId", "");// 商家ID
		merType = sp.getString("merType", "");// 商家等级
		memberName = sp.getString("merTypeName", "");
		// 调用商户信息查询
		InitMerInfo initMerInfo = new InitMerInfo();
		// The level branches below read merType straight after the task starts, so they use the
		// stored value, not the server's reply.
		initMerInfo.execute(merId, loginId);
		// 四个button获取
		btn_pt = (Button) t3Layout.findViewById(R.id.btn_pt);
		btn_yk = (Button) t3Layout.findViewById(R.id.btn_yk);
		btn_jk = (Button) t3Layout.findViewById(R.id.btn_jk);
		btn_bj = (Button) t3Layout.findViewById(R.id.btn_bj);
		// 分享按钮
		btn_fx = (Button) t3Layout.findViewById(R.id.btn_fx);
		// 监听事件
		btn_fx.setOnClickListener(this);
		btn_bj.setOnClickListener(this);
		btn_yk.setOnClickListener(this);
		btn_jk.setOnClickListener(this);
		btn_pt.setOnClickListener(this);
		// 商户展示信息
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// A, B, C and D map to SelectFragment1 to 4 and highlight btn_pt, btn_yk, btn_jk and
		// btn_bj respectively.
		if (merType.equals("A")) {
			if (mainActivity != null) {
				transaction.replace(R.id.main_viewbackground, new SelectFragment1());
				transaction.commit();
			}
			// 当前展示的商户加载哪一个界面
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_pt.setTextColor(getResources().getColor(R.color.whilte));

			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));

			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));

			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_bj.setTextColor(getResources().getColor(R.color.black));

		} else if (merType.equals("B")) {
			if (mainActivity != null) {
				transaction.replace(R.id.main_viewbackground, new SelectFragment2());
				transaction.commit();

			}
			// 当前展示的商户加载哪一个界面
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));
			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_yk.setTextColor(getResources().getColor(R.color.whilte));

			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));

			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_bj.setTextColor(getResources().getColor(R.color.black));
		} else if (merType.equals("C")) {
			if (mainActivity != null) {
				transaction.replace(R.id.main_viewbackground, new SelectFragment3());
				transaction.commit();
			}
			// 当前展示的商户加载哪一个界面
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));

			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));

			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_jk.setTextColor(getResources().getColor(R.color.whilte));

			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_bj.setTextColor(getResources().getColor(R.color.black));
		} else if (merType.equals("D")) {
			if (mainActivity != null) {
				transaction.replace(R.id.main_viewbackground, new SelectFragment4());
				transaction.commit();
			}
			// 当前展示的商户加载哪一个界面
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_pt.setTextColor(getResources().getColor(R.color.black));

			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));

			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));

			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_bj.setTextColor(getResources().getColor(R.color.whilte));
		} else {
			// Any other level, including an empty one, is shown like level A.
			if (mainActivity != null) {
				transaction.replace(R.id.main_viewbackground, new SelectFragment1());
				transaction.commit();
			}
			// 当前展示的商户加载哪一个界面
			btn_pt.setBackgroundResource(R.drawable.btn_bg_orange2);
			btn_pt.setTextColor(getResources().getColor(R.color.whilte));

			btn_yk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_yk.setTextColor(getResources().getColor(R.color.black));

			btn_jk.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_jk.setTextColor(getResources().getColor(R.color.black));

			btn_bj.setBackgroundResource(R.drawable.btn_bg_orange3);
			btn_bj.setTextColor(getResources().getColor(R.color.black));
		}

	}

	/*
	 * 分享结果回调
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Callbacks only post a code; the toast itself is shown in handler.handleMessage.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Every share error is reported with the same not-installed message.
		handler.sendEmptyMessage(2);
	}

	/**
	 * 短信分享
	 * 
	 * @param context
	 * @param smsBody
	 */
	private void sendSms(Context context, String smsBody) {
		// ACTION_SENDTO with a bare smsto: URI opens a messaging compose screen with no recipient,
		// with the text passed in the sms_body extra.
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
		sendIntent.setData(Uri.parse("smsto:"));
		sendIntent.putExtra("sms_body", smsBody);
		context.startActivity(sendIntent);
	}

	/**
	 * 初始化分享，带参数的，比较灵活
	 */
	private void initShareIntent(String appName, String shareStr) {
		// Used for the QQ entry: the chooser, titled with the app name, lists every app that
		// accepts text/plain, so the share is not tied to QQ.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareStr);
		startActivity(Intent.createChooser(intent, appName));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 分享
	 */
	private void Share() {
		// Each call inflates a new share2 sheet and a new Dialog, replacing the previous view and
		// Wxdialog references.
		view = LayoutInflater.from(mainActivity).inflate(R.layout.share2, null);

		share_wechat_layout = (RelativeLayout) view
				.findViewById(R.id.share_wechat_layout);// 微信
		share_wxfriend_layout = (RelativeLayout) view
				.findViewById(R.id.share_wxfriend_layout);// 微信朋友圈
		share_ewm_layout = (RelativeLayout) view
				.findViewById(R.id.share_ewm_layout);// 二维码
		share_qq_layout = (RelativeLayout) view.findViewById(R.id.share_qq_layout);// qq
		share_dx_layout = (RelativeLayout) view.findViewById(R.id.share_dx_layout);// 短信
		txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

		share_wechat_layout.setOnClickListener(this);
		share_wxfriend_layout.setOnClickListener(this);
		share_ewm_layout.setOnClickListener(this);
		share_qq_layout.setOnClickListener(this);
		share_dx_layout.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
		Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
		Wxdialog.setContentView(view);// 将布局设置给Dialog
		Window dialogWindow = Wxdialog.getWindow();
		// Bottom gravity, full width and zero offsets pin the sheet to the bottom edge of the
		// screen.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);// 设置生效果位置
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
		lp.x = 0;// 设置x坐标
		lp.y = 0;// 设置y坐标
		dialogWindow.setAttributes(lp);
		Wxdialog.show();// 显示对话框
	}

	// Agreement dialog: the submit button btn_tx and the close image both route to onClick, and
	// the checkbox is read only when submit is pressed.
	private void xieyi() {
		view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_xieyi,
				null);

		btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
		btn_tijiao.setOnClickListener(this);

		cbAgree = (CheckBox) view.findViewById(R.id.checkBox1);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		Wxdialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
		Wxdialog.setContentView(view);// 将布局设置给Dialog
		Window dialogWindow = Wxdialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);// 设置生效果位置
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
		lp.x = 0;// 设置x坐标
		lp.y = 0;// 设置y坐标
		dialogWindow.setAttributes(lp);
		Wxdialog.show();// 显示对话框
	}

	@Override
	public void onClick(View v) {
		/**
		 * 获取当前app的名称
		 */
		final String appName = getString(R.string.app_name);
		// Joined with regUrl to form the text of the SMS and system-share entries.
		final String shareStr = "实时到帐、轻松还款，一站式金融服务管家，免费注册使用！";
		switch (v.getId()) {
		case R.id.imageView1:// 弹框背景关闭按钮
			// imageView1 exists only in the agreement dialog, so Wxdialog here is that dialog.
			Wxdialog.dismiss();
			break;
		case R.id.lay_1:// 首页活动
			Share();
			break;
		case R.id.iv_merlist:// 我的商户
			Intent i = new Intent(mainActivity,MyMerchantsActivity.class);
			// Same QR-code endpoint as the share_ewm entry, but adding appId and model=images and
			// opening MyMerchantsActivity.
			String url3 = Constants.server_host+
					Constants.server_createtgqrcode_url+
					"?agentId="+Constants.server_agent_id+"&merId="+merId+"&loginId="+
					loginId+"&appId="+Constants.APPID+ "&"+"model" + "=" + "images";
			i.putExtra("url", url3);
			i.putExtra("title", "我的商户");
			startActivity(i);
			
			break;
		case R.id.btn_tx:// 同意协议提交按钮
			if (!cbAgree.isChecked()) {
				ToastUtils.showToast(mainActivity, "请同意协议！！");
				// Returning without dismissing keeps the agreement dialog open for another try.
				return;
			}
			// Type 1 prices the entry level, 2 the middle level and 3 the top level, each against
			// the current merType.
			if (xieyi_type == 1) {// 入门级
				getypeMoneyB();
			} else if (xieyi_type == 2) {// 达士级
				getypeMoneyC();
			} else if (xieyi_type == 3) {// 总士级
				getypeMoneyD();
			}

			break;
		case R.id.lay_2:// 入门级代理商
			xieyi_type = 1;
			xieyi();
			break;
		case R.id.tv_fx_list:
			Share();
			break;
		case R.id.lay_3:// 达士级代理商
			xieyi_type = 2;
			xieyi();
			break;
		case R.id.lay_4:// 总士级代理商
			xieyi_type = 3;
			xieyi();
			break;
		case R.id.lay_5:// 常见问题
			Intent i1 = new Intent(mainActivity, KefuActivity.class);
			startActivity(i1);
			break;
		// Wxdialog1 is assigned only in the share_wechat_layout case, which must have run first to
		// create this sheet.
		case R.id.share_wechat_layout1:

			/**
			 * 单独的分享到微信
			 */
			// 弹框消失
			Wxdialog1.dismiss();
			Platform.ShareParams spWechat = new Platform.ShareParams();
			spWechat.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
			spWechat.setTitle("星河助手是一款集刷卡、智能还款于一体的综合平台，欢迎下载体验！");
			spWechat.setText("实时到帐、轻松还款，一站式金融服务管家，免费注册使用");
			// The registration link is the shared page and the launcher icon is decoded as the
			// thumbnail.
			spWechat.setUrl(regUrl);
			spWechat.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			// Registering this fragment routes the result to onComplete, onCancel or onError and
			// from there to handler.
			wechat.setPlatformActionListener(this);
			wechat.share(spWechat);
			break;
		case R.id.share_wxfriend_layout1:
			// 弹框消失
			Wxdialog1.dismiss();

			// 单独的分享到微信朋友圈
			Platform.ShareParams spWxfriend = new Platform.ShareParams();
			spWxfriend.setShareType(Platform.SHARE_WEBPAGE);// 网页分享
			spWxfriend.setTitle("星河助手是一款集刷卡、智能还款于一体的综合平台，欢迎下载体验！");
			spWxfriend.setText("实时到帐、轻松还款，一站式金融服务管家，免费注册使用！");
			spWxfriend.setUrl(regUrl);
			spWxfriend.setImageData(BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher));
			Platform wxfriend = ShareSDK.getPlatform(WechatMoments.NAME);
			wxfriend.setPlatformActionListener(this);
			wxfriend.share(spWxfriend);
			break;
		// Opens the QR-code page for this merchant and login id, titled with the merchant name.
		case R.id.share_ewm_layout:// 单独的分享到二维码分享
			Wxdialog.dismiss();
			Intent i2 = new Intent(getActivity(), WebViewMoretwoActivity.class);
			String url = Constants.server_host
					+ Constants.server_createtgqrcode_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId + "&loginId="
					+ loginId;
			i2.putExtra("url", url);
			i2.putExtra("title", merName);
			getActivity().startActivity(i2);
			break;
		case R.id.share_qq_layout:// 单独的分享到QQ
			Wxdialog.dismiss();
			// Sends the promo text followed by regUrl through the system chooser.
			initShareIntent(appName, shareStr + regUrl);
			break;
		case R.id.txt_cancel1:// 微信分享弹框的取消按钮
			Wxdialog1.dismiss();
			break;

		case R.id.share_wechat_layout:
			/**
			 * 微信分享弹框
			 */
			Wxdialog.dismiss();
			view1 = LayoutInflater.from(mainActivity)
					.inflate(R.layout.share, null);

			share_wechat_layout1 = (RelativeLayout) view1
					.findViewById(R.id.share_wechat_layout1);// 微信
			share_wxfriend_layout1 = (RelativeLayout) view1
					.findViewById(R.id.share_wxfriend_layout1);// 微信朋友圈

			txt_cancel1 = (TextView) view1.findViewById(R.id.txt_cancel1);
			share_wechat_layout1.setOnClickListener(this);
			share_wxfriend_layout1.setOnClickListener(this);
			txt_cancel1.setOnClickListener(this);
			Wxdialog1 = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
			Wxdialog1.setContentView(view1);// 将布局设置给Dialog
			Window dialogWindow1 = Wxdialog1.getWindow();
			dialogWindow1.setGravity(Gravity.BOTTOM | Gravity.LEFT);// 设置Dialog从窗体底部弹出
			WindowManager.LayoutParams lp1 = dialogWindow1.getAttributes();// 获得窗体的属性
			lp1.width = WindowManager.LayoutParams.FILL_PARENT;// 宽度
			lp1.x = 0;// 设置x坐标
			lp1.y = 0;// 设置y坐标
			dialogWindow1.setAttributes(lp1);
			Wxdialog1.show();// 显示对话框
			break;
		case R.id.share_dx_layout:// 单独的分享到短信
			/**
			 * 单独的分享到短信
			 */
			Wxdialog.dismiss();
			// The SMS body is the promo text immediately followed by regUrl, with no separator.
			sendSms(mainActivity, shareStr + regUrl); // 调用系统短信分享方法
			break;
		case R.id.txt_cancel:// 分享背景弹框界面的取消按钮
			Wxdialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 更改商户等级
	 */
	private void getypeMoneyD() {
		if (merType.equals("A")) {// 普通
			money = "6398.00";
			money_type = "yzqb_ab_e";
			initMoney();
			return;
		}
		if (merType.equals("B")) {// 铜牌
			money = "6398.00";
			money_type = "yzqb_ab_e";
			initMoney();
			return;
		}
		if (merType.equals("C")) {// 银牌
			money = "6000.00";
			money_type = "yzqb_c_e";
			initMoney();
			return;
		}
		if (merType.equals("D")) {// 金牌
			money = "4000.00";
			money_type = "yzqb_d_e";
			initMoney();
			return;
		} else {
			ToastUtils.showToast(mainActivity, "无需升到当前等级");
		}
	}

	// Middle-level price table: A or B pays 2398.00, C 2000.00, while D and E get the no-upgrade
	// toast; any other level matches no branch, so nothing happens and the dialog stays open.
	private void getypeMoneyC() {
		if (merType.equals("A")) {// 普通
			money = "2398.00";
			money_type = "yzqb_ab_d";
			initMoney();
			return;
		}
		if (merType.equals("B")) {// 铜牌
			money = "2398.00";
			money_type = "yzqb_ab_d";
			initMoney();
			return;
		}
		if (merType.equals("C")) {// 银牌
			money = "2000.00";
			money_type = "yzqb_c_d";
			initMoney();
			return;
		}
		if (merType.equals("D")) {// 金牌
			ToastUtils.showToast(mainActivity, "无需升到当前等级");
			return;
		}
		if (merType.equals("E")) {// 钻石
			ToastUtils.showToast(mainActivity, "无需升到当前等级");
			return;
		}
	}

	// Entry-level price table: A or B pays 398.00; C, D and E get the no-upgrade toast; any other
	// level matches no branch and leaves the dialog open.
	private void getypeMoneyB() {
		if (merType.equals("A")) {// 普通
			money = "398.00";
			money_type = "yzqb_ab_c";
			initMoney();
			return;
		}
		if (merType.equals("B")) {// 铜牌
			money = "398.00";
			money_type = "yzqb_ab_c";
			initMoney();
			return;
		}
		if (merType.equals("C")) {// 银牌
			ToastUtils.showToast(mainActivity, "无需升到当前等级");
			return;
		}
		if (merType.equals("D")) {// 金牌
			ToastUtils.showToast(mainActivity, "无需升到当前等级");
			return;
		}
		if (merType.equals("E")) {// 钻石
			ToastUtils.showToast(mainActivity, "无需升到当前等级");
			return;
		}
	}

	/**
	 * 升级，跳转到商家升级的信息提交页面
	 */
	private void initMoney() {
		// Wxdialog is the agreement dialog at this point, since only its submit path reaches here.
		Wxdialog.dismiss();
		// For merId M1 with money 398.00 and money_type yzqb_ab_c the query reads
		// ?merId=M1&transAmt=398.00&gateId=eposgicp&upgradeRemark=yzqb_ab_c&appId= followed by the
		// app id.
		String url = Constants.server_host + Constants.server_doMerUpgrade_url
				+ "?merId=" + merId + "&transAmt=" + money
				+ "&gateId=eposgicp"
				+ "&upgradeRemark="
				+ money_type
				+ "&appId="+Constants.APPID;
		Intent intent = new Intent(mainActivity, WebViewMoreoneActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "升级");
		// The amount is passed separately as showValue so the upgrade page can display it.
		intent.putExtra("showValue", money);
		intent.putExtra("back", "back");
		startActivity(intent);
	}

	// Expects execute(merId, loginId) in that order and returns a map with respCode and respDesc,
	// plus merType when respCode is "000".
	class InitMerInfo extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			HashMap<String, String> returnMap = new HashMap<String, String>();
			try {
				HashMap<String, String> map =new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("loginId", params[1]);
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerInfo_url;
				String responseStr =HttpRequest.getResponse(requestUrl,
						map);
				// HttpRequest returns the string "999999" instead of JSON in this case; it is
				// mapped to respCode "999" with that string as the description.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", responseStr);
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					// A response that is not a JSON object fails this cast, and the exception is
					// caught below.
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");
					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					// getString throws if merType is missing, so a "000" reply without it ends in
					// the catch block as respCode "999".
					if (respCode.equals("000")) {
						returnMap.put("merType", jsonObj.getString("merType"));
						Log.i("cccc-c-c-c-c-", jsonObj.getString("merType"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in the request or in parsing becomes respCode "999" with an empty
				// description, which onPostExecute treats like any other non-"000" code.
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
			// Code "008" shows a dialog whose "重新登录" button starts LoginActivity and finishes the
			// host activity.
			if ("008".equals(respCode)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										mainActivity,
										LoginActivity.class);
								mainActivity.startActivity(intent);
								mainActivity.finish();
							}
						});
				builder.create().show();
			} else if (!"000".equals(respCode)) {
				// Every other non-"000" code, including "999", shows respDesc as a toast.
				ToastUtils.showToast(mainActivity, respDesc);
			} else {
				// 存储商户等级
				SharedPreferences sp = mainActivity.getSharedPreferences("pos",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("merType", resultMap.get("merType"));
				merType = resultMap.get("merType");
				editor.commit();
			}
		}
	}

	// Assigned from the merTypeName preference in init1 and init.
	private String memberName;
}
