/*
 * Shows a grid of nine tappable tiles and turns each tap into a screen launch. onCreateView
 * inflates the layout. init then reads the merchant id and verification status from the "pos"
 * preferences and makes this fragment the click listener of every tile. onClick switches on the
 * tapped view's id and builds an Intent, often carrying a server login URL assembled from
 * Constants plus the stored merchant id. It hands that Intent to CircularAnimUtil.startActivity
 * together with the tapped tile. The btn_8 tile goes through IsAu, which gates the launch on the
 * verification status and appends location and device details to the URL.
 */
package cn.symelix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symelix.KefuActivity;
import cn.symelix.MainActivity;
import cn.symelix.PayListActivity;
import cn.symelix.QuickActivity;
import cn.symelix.R;
import cn.symelix.RebateOutActivity;
import cn.symelix.Statistics_Activity;
import cn.symelix.WebViewActivity;
import cn.symelix.util.Constants;
import cn.symelix.util.LocationUtils;
import cn.symelix.util.ToastUtils;
import cn.symelix.view.CircularAnimUtil;

public class Fragment_one extends Fragment implements OnClickListener {
	private View t1Layout;
	private SharedPreferences sp;
	private MainActivity mainActivity;
	/**
	 * Cached once in init, so a later change to the stored merchant id is not seen by onClick
	 * until the view is created again.
	 */
	private String merId;
	private View btn_1;
	private View btn_2;
	private View btn_3;
	private View btn_4;
	private View btn_5;
	private View btn_6;
	private View btn_7;
	private View btn_8;
	private View btn_9;

	private ImageView mainT1Image;
	private TextView mainT1Text;
	private ImageView mainT4Image;
	private TextView mainT4Text;
	/**
	 * Read once in init and handed to IsAu, where the values "A", "F" and "I" block the btn_8
	 * tile.
	 */
	private String isAuthentication;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root the inflated layout's own root layout parameters are not applied
		// against any parent.
		t1Layout = inflater.inflate(R.layout.mian_fg_one, null);
		// The host must be a MainActivity or this cast throws ClassCastException, and init depends
		// on it for preferences and view lookups.
		mainActivity = (MainActivity) getActivity();
		init();

		return t1Layout;
	}

	/**
	 * Must run after t1Layout is inflated and mainActivity is set, since both are dereferenced
	 * here.
	 */
	private void init() {
		sp =  mainActivity.getSharedPreferences("pos",
				Context.MODE_PRIVATE);
		// A missing key yields an empty string, which then appears as "merId=" with no value in
		// every URL built from it.
		merId = sp.getString("merId", "");
		isAuthentication = sp.getString("isAuthentication", "");
		btn_1 = t1Layout.findViewById(R.id.main_youziquan);
		btn_2 = t1Layout.findViewById(R.id.main_daili);
		btn_3 = t1Layout.findViewById(R.id.main_kefu);
		btn_4 = t1Layout.findViewById(R.id.main_gulijin);
		btn_5 = t1Layout.findViewById(R.id.main_huankuan);
		btn_6 = t1Layout.findViewById(R.id.main_zijijie);
		btn_7 = t1Layout.findViewById(R.id.main_shenqing);
		btn_8 = t1Layout.findViewById(R.id.main_caipiao);
		btn_9 = t1Layout.findViewById(R.id.main_chengshi);

		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_6.setOnClickListener(this);
		btn_7.setOnClickListener(this);
		btn_8.setOnClickListener(this);
		btn_9.setOnClickListener(this);

		// These four views are looked up in the activity's layout, not in t1Layout, so
		// findViewById returns null for any the activity's content view lacks.
		mainT1Image = (ImageView) mainActivity.findViewById(R.id.main_t1_image);
		mainT4Image = (ImageView) mainActivity.findViewById(R.id.main_t4_image);
		mainT1Text = (TextView) mainActivity.findViewById(R.id.main_t1_text);
		mainT4Text = (TextView) mainActivity.findViewById(R.id.main_t4_text);
	}

	@Override
	public void onClick(View v) {
		// getParentFragment() is dereferenced before the switch, so this handler expects the
		// fragment to be nested inside another fragment.
		FragmentManager manager = getParentFragment().getFragmentManager(); // 获得第一层内容管理器
		FragmentTransaction transaction = manager.beginTransaction();
		// All nine tiles share this listener, and the tapped view's id selects the destination; an
		// id with no case reaches default and nothing happens.
		switch (v.getId()) {
		case R.id.main_youziquan:
			Intent id = new Intent(mainActivity, Statistics_Activity.class);
			CircularAnimUtil.startActivity(mainActivity, id, btn_1,
					R.color.white);

			break;
		case R.id.main_daili:
			Intent i = new Intent(mainActivity, RebateOutActivity.class);
			CircularAnimUtil.startActivity(mainActivity, i, btn_2,
					R.color.white);

			break;

		// This tile passes a fixed page address in the url extra rather than a server login URL.
		case R.id.main_chengshi:
			Intent i1 = new Intent(mainActivity, WebViewActivity.class);

			i1.putExtra("url", "http://www.wallet.example:9999/manual");
			i1.putExtra("type", "操作手册");
			i1.putExtra("title", "操作手册");
			CircularAnimUtil.startActivity(mainActivity, i1, btn_9,
					R.color.white);

			break;

		case R.id.main_caipiao:
			// The tapped tile is passed along so that, when IsAu allows the launch, it starts from
			// btn_8.
			IsAu(isAuthentication, btn_8);
			break;

		case R.id.main_zijijie:
			Intent i6 = new Intent(mainActivity, PayListActivity.class);
			// Worked example: with merId "M1" the query becomes "?agentId=<agent
			// id>&merId=M1&extSysId=0032&appType=<app type>&typeId=002", appended to the host and
			// login path.
			String url6 = Constants.server_host + Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId="
					+ merId + "&extSysId=" + "0032" + "&appType="
					+ Constants.APPTYPE + "&typeId=" + "002";
			i6.putExtra("title", "竞彩");
			i6.putExtra("url", url6);

			CircularAnimUtil.startActivity(mainActivity, i6, btn_6,
					R.color.white);
			
			break;
		case R.id.main_shenqing:
			Intent i2 = new Intent(mainActivity, QuickActivity.class);
			CircularAnimUtil.startActivity(mainActivity, i2, btn_7,
					R.color.white);
			break;
		case R.id.main_gulijin:
			Intent i3 = new Intent(mainActivity, WebViewActivity.class);

			// Same login URL shape as the PayListActivity case but without appType or typeId; with
			// merId "M1" the query ends "&merId=M1&extSysId=0040".
			String url3 = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&extSysId=" + "0040";
			i3.putExtra("url", url3);
			i3.putExtra("title", "鼓励金");
			i3.putExtra("type", "信用卡还款");
			CircularAnimUtil.startActivity(mainActivity, i3, btn_4,
					R.color.white);

			break;
		case R.id.main_huankuan:
			Intent i4 = new Intent(mainActivity, WebViewActivity.class);

			// Differs from the previous case only in extSysId and the title extra; both open
			// WebViewActivity.
			String url2 = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&extSysId=" + "0012";
			i4.putExtra("url", url2);
			i4.putExtra("title", "信用卡还款");
			i4.putExtra("type", "信用卡还款");
			CircularAnimUtil.startActivity(mainActivity, i4, btn_5,
					R.color.white);

			break;

		case R.id.main_kefu:
			Intent i5 = new Intent(mainActivity, KefuActivity.class);
			CircularAnimUtil.startActivity(mainActivity, i5, btn_3,
					R.color.white);

			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否实名
	 */
	private void IsAu(String is, View view) {

		// Latitude and longitude are read from LocationUtils' static fields as they stand at tap
		// time; nothing here requests a new position.
		Log.i("cccccccccccccc", LocationUtils.latitude + "ss"
				+ LocationUtils.longitude);
		// Only these three codes block. Any other status, including the empty default, goes on to
		// build the URL, and calling equals on the literal keeps a null status from throwing.
		if ("A".equals(is) || "F".equals(is) || "I".equals(is)) {

			ToastUtils.showToast(mainActivity, "只有实名通过才可以贷款，请去实名！");
		} else {

			Intent i1 = new Intent(mainActivity, WebViewActivity.class);
			// merId is reread from preferences here instead of using the cached field.
			// Manufacturer and model are joined with no separator, so "Maker" and "Z9" give
			// clientModel=MakerZ9. appType is the literal "android" rather than Constants.APPTYPE.
			String url1 = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId="
					+ sp.getString("merId", "") + "&extSysId="
					+ "0020" + "&longitude=" + LocationUtils.longitude
					+ "&latitude=" + LocationUtils.latitude + "&appType="
					+ "android" + "&clientModel=" + android.os.Build.MANUFACTURER + android.os.Build.MODEL + "&imei="+ LocationUtils.TelephonyMgr(getActivity());

			i1.putExtra("url", url1);
			i1.putExtra("title", "贷款");
			i1.putExtra("type", "贷款");
			CircularAnimUtil.startActivity(mainActivity, i1, view,
					R.color.white);

		}
	}
}
