/*
 * Loads the home banner carousel from the server and routes taps on its images. getInstance posts
 * agentId and appId to the image query endpoint. On success the JSON becomes an ImageList kept in
 * the imageList field and handed to ImageCycleViews together with mAdCycleViewListener1. The
 * listener indexes that same imageList by position, so taps rely on a successful response having
 * arrived. A tap whose actionsPath contains "http" opens that address. Otherwise the path is a
 * keyword mapped to a native screen or to a server URL carrying an extSysId code.
 */
package cn.symelix.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.galdatix.util.ImageLoaderUtil;
import cn.symelix.MyToZhuanZhangActivity;
import cn.symelix.RebateOutActivity;
import cn.symelix.ScoreDetailsAcitivty;
import cn.symelix.Statistics_Activity;
import cn.symelix.WebViewAct;
import cn.symelix.WebViewActivity;
import cn.symelix.WebViewMoreActivity2;
import cn.symelix.WebViewMoretwoActivity;
import cn.symelix.WebcpViewActivity;
import cn.symelix.eneity.ImageInfo;
import cn.symelix.eneity.ImageList;
import cn.symelix.view.ImageCycleViews;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class BannerUtil {
	private Context context;
	private ImageCycleViews mImageCycleViews;
	private ImageList imageList;
	private SharedPreferences sp;

	/**
	 * sp must supply merId and loginId, which the tap handler reads at click time rather than at
	 * construction.
	 */
	public BannerUtil(ImageCycleViews mImageCycleViews, SharedPreferences sp,
			Context context) {
		this.mImageCycleViews = mImageCycleViews;
		this.sp = sp;
		this.context = context;
	}

	/**
	 * Despite the name, nothing is returned. It sends an asynchronous request, and the carousel
	 * changes only when onResponse succeeds.
	 */
	public void getInstance() {
		OkHttpUtils
				.post()
				.url(Constants.server_host + Constants.server_queryClientImg_url)
				.addParams("agentId", Constants.server_agent_id)
				.addParams("appId", Constants.APPID).build()
				.execute(new StringCallback() {

					@Override
					public void onResponse(String response, int id) {
						// Placeholder instance, replaced by the parse result on the next line.
						imageList = new ImageList();
						try {
							imageList = JSON.parseObject(response,
									ImageList.class);
							SharedPreferences.Editor editor = sp.edit();
							for (int i = 0; i < imageList.getImageInfo()
									.size(); i++) {
								String name = imageList.getImageInfo().get(i)
										.getImgId();
								// The whole refresh is abandoned, leaving the carousel as it was,
								// when an entry's stored time (key "imgTime" plus index, default
								// 0) differs from the server's imgTime and its imgId is null.
								// Example: entry 0 with imgTime 5, nothing stored and a null imgId
								// returns here. The same entry with a non-null imgId passes.
								if (sp.getInt("imgTime" + i, 0) != imageList
										.getImageInfo().get(i).getImgTime()
										&& name == null) {
									return;
								}
							}
							editor.commit();
							mImageCycleViews.setImageResources(
									imageList.getImageInfo(),
									imageList.getImageInfo().size(),
									mAdCycleViewListener1);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Call call, Exception arg1, int arg2) {
						// Only a toast is shown; the carousel keeps whatever it showed before.
						Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Both callbacks read entries from the imageList field by position instead of from the info
	 * argument.
	 */
	private ImageCycleViews.ImageCycleViewListener mAdCycleViewListener1 = new ImageCycleViews.ImageCycleViewListener() {

		@Override
		public void onImageClick(ImageInfo info, int position, View imageView) {
			// Nothing opens without a network connection; the else branch shows a toast instead.
			if (HttpUtils.isNetWork(context)) {
				String merId = sp.getString("merId", "");
				String loginId=sp.getString("loginId","");
				if (imageList.getImageInfo().get(position).getActionsPath()
						.contains("http")) {
					Intent i = new Intent(context, WebViewActivity.class);
					i.putExtra("url", imageList.getImageInfo().get(position)
							.getActionsPath());
					i.putExtra("type", "关于我们");
					i.putExtra("title", "柚子卡管家");
					context.startActivity(i);
				} else {
					switch (imageList.getImageInfo().get(position)
							.getActionsPath()) {
					case "instructions":
						Intent i2 = new Intent(context, WebViewActivity.class);
						i2.putExtra("url", "http://www.pos-portal.example:9999/manual");
						i2.putExtra("type", "操作手册");
						i2.putExtra("title", "操作手册");
						context.startActivity(i2);
						break;
					case "located":
						Intent i3 = new Intent(context, WebViewAct.class);
						// Shared pattern for several keywords: extSysLogin with agentId, merId and
						// an extSysId code, where the code selects the external system and cases
						// differ only in code, target activity and titles.
						String url3 = Constants.server_host
						+ Constants.server_extSysLogin_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId
						+ "&extSysId=" + "0017";
						i3.putExtra("url",url3);
						i3.putExtra("type", "关于我们");
						i3.putExtra("title", "门店登记");
						context.startActivity(i3);
						break;
					case "contact":
						Intent i4 = new Intent(context, WebViewActivity.class);
						i4.putExtra("url", "http://www.pos-portal.example:9999/about.html");
						i4.putExtra("title", "关于我们");
						i4.putExtra("type", "关于我们");
						context.startActivity(i4);
						break;
					case "agreement":
						Intent i5 = new Intent(context, WebViewActivity.class);
						i5.putExtra("url", "http://www.pos-portal.example:9999/xieyi.html");
						i5.putExtra("title", "用户协议");
						i5.putExtra("type", "关于我们");
						context.startActivity(i5);
						break;
					case "share":
						
						Intent i7 = new Intent(context, WebViewMoretwoActivity.class);
						String url7 = Constants.server_host
						+ Constants.server_createtgqrcode_url + "?agentId="
						+ Constants.server_agent_id + "&merId=" + merId
						+ "&loginId=" + loginId + "&appId="
						+ Constants.APPID;
						i7.putExtra("url", url7);
						i7.putExtra("title", "二维码分享");
						context.startActivity(i7);
						break;
					case "zjd":
						Intent i8 = new Intent(context, WebViewActivity.class);
						// Also sends device data: longitude and latitude from LocationUtils, a
						// fixed "android" appType, and clientModel built as manufacturer and model
						// joined without a separator (for example "ABC" and "12" give "ABC12"). It
						// ends with the value from LocationUtils.TelephonyMgr as imei.
						String url8 = Constants.server_host
								+ Constants.server_extSysLogin_url + "?agentId="
								+ Constants.server_agent_id + "&merId="
								+ sp.getString("merId", "") + "&extSysId="
								+ "0020" + "&longitude="
								+ LocationUtils.longitude
								+ "&latitude="
								+ LocationUtils.latitude
								+ "&appType="
								+ "android"
								+ "&clientModel="
								+ Build.MANUFACTURER
										+ Build.MODEL + "&imei="
										+ LocationUtils.TelephonyMgr(context);
						i8.putExtra("url", url8);
						i8.putExtra("type", "关于我们");
						i8.putExtra("title", "自己借");
						context.startActivity(i8);
						break;
					case "balance":
						// balance, commission, remittance and accumulate open native screens with
						// no extras.
						Intent i9 = new Intent(context, Statistics_Activity.class);
						context.startActivity(i9);
						break;
					case "ticket":
						Intent i10 = new Intent(context, WebViewActivity.class);
						String url10 = Constants.server_host
								+ Constants.server_extSysLogin_url + "?agentId="
								+ Constants.server_agent_id + "&merId=" + merId
								+ "&extSysId=" + "0046";
						i10.putExtra("url", url10);
						i10.putExtra("title", "飞机票");
						i10.putExtra("type", "贷款");
						context.startActivity(i10);
						break;
					case "commission":
						Intent i11 = new Intent(context, RebateOutActivity.class);
						context.startActivity(i11);
						break;
					case "cp":
						Intent i12 = new Intent(context, WebcpViewActivity.class);
						String url12 = Constants.server_host
								+ Constants.server_extSysLogin_url + "?agentId="
								+ Constants.server_agent_id + "&merId=" + merId
								+ "&extSysId=" + "0032";
						i12.putExtra("url", url12);
						i12.putExtra("title", "彩票");
						context.startActivity(i12);
						break;
					case "repayment":
						Intent i13 = new Intent(context, WebViewActivity.class);
						String url13 = Constants.server_host
								+ Constants.server_extSysLogin_url + "?agentId="
								+ Constants.server_agent_id + "&merId=" + merId
								+ "&extSysId=" + "0012";
						i13.putExtra("url", url13);
						i13.putExtra("type", "关于我们");
						i13.putExtra("title", "信用卡还款");
						context.startActivity(i13);
						break;
					case "recharge":
						Intent i14 = new Intent(context, WebViewActivity.class);
						String url14 = Constants.server_host
								+ Constants.server_extSysLogin_url + "?agentId="
								+ Constants.server_agent_id + "&merId=" + merId
								+ "&extSysId=" + "0001";
						i14.putExtra("url", url14);
						i14.putExtra("type", "关于我们");
						i14.putExtra("title", "手机充值");
						context.startActivity(i14);
						break;
					case "apply":
						String url5 = Constants.server_host
								+ Constants.server_extSysLogin_url + "?agentId="
								+ Constants.server_agent_id + "&merId=" + merId
								+ "&extSysId=" + "0035";
						Intent i15 = new Intent(context,
								WebViewMoreActivity2.class);
						i15.putExtra("url", url5);
						// The receiving activity reads this flag under the key "falg", spelled
						// exactly like that.
						i15.putExtra("falg", "xyk");
						i15.putExtra("title", "信用卡申请");
						context.startActivity(i15);
						break;
					case "remittance":
						Intent i16 = new Intent(context, MyToZhuanZhangActivity.class);
						context.startActivity(i16);
						break;
					case "accumulate":
						Intent i17 = new Intent(context, ScoreDetailsAcitivty.class);
						context.startActivity(i17);
						break;
					case "reward":
						Intent i18 = new Intent(context, WebViewActivity.class);
						String url18 = Constants.server_host
								+ Constants.server_extSysLogin_url + "?agentId="
								+ Constants.server_agent_id + "&merId=" + merId
								+ "&extSysId=" + "0040";
						i18.putExtra("url", url18);
						i18.putExtra("title", "鼓励金");
						i18.putExtra("type", "贷款");
						context.startActivity(i18);
						break;
					// Unrecognised keywords do nothing.
					default:
						break;
					}

				}
			} else {
				Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void displayImage(ArrayList<ImageInfo> infos, int position,
				ImageView imageView) {
			// Loads the entry's imgPath into the carousel slot using the shared photo display
			// options.
			ImageLoaderUtil.displayImage(context, imageView, infos.get(position)
					.getImgPath(), ImageLoaderUtil.getPhotoImageOption());
		}
	};
}
