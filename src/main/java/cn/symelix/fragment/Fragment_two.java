/*
 * Shows a ten-tile menu and maps each tile tap to a new screen. onCreateView inflates the layout
 * against its container without attaching it. init reads the merchant id and verification status
 * from the "pos" preferences, finds the tiles and makes this fragment their single click listener.
 * onClick switches on the tapped id and fills an Intent with url, title and usually type extras.
 * The url is either a server login URL built from Constants and merId or a fixed address, and the
 * Intent is started through CircularAnimUtil.startActivity with the tapped tile.
 */
package cn.symelix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symelix.FansaoActivity;
import cn.symelix.LiqListActivity;
import cn.symelix.MainActivity;
import cn.symelix.MyToZhuanZhangActivity;
import cn.symelix.R;
import cn.symelix.WebViewAct;
import cn.symelix.WebViewActivity;
import cn.symelix.WebViewPhotoActivity;
import cn.symelix.WebcpViewActivity;
import cn.symelix.util.Constants;
import cn.symelix.view.CircularAnimUtil;

public class Fragment_two extends Fragment implements OnClickListener {
	private View t1Layout;
	private SharedPreferences sp;
	private Activity mainActivity;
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
	private View btn_10;
	private ImageView mainT1Image;
	private TextView mainT1Text;
	private ImageView mainT4Image;
	private TextView mainT4Text;
	private String isAuthentication;
	private String url;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing the container with attachToRoot false resolves the root's layout parameters
		// against the parent while leaving attachment to the fragment manager.
		t1Layout = inflater.inflate(R.layout.mian_fg_two, container, false);

		init(t1Layout);
		return t1Layout;
	}

	private void init(View view) {
		// The field is typed Activity, but this cast still requires a MainActivity host or it
		// throws ClassCastException.
		mainActivity = (MainActivity) getActivity();
		sp = getActivity().getSharedPreferences("pos",
				Context.MODE_PRIVATE);
		// Read once per view creation, and an absent key gives an empty merId in the URLs below.
		merId = sp.getString("merId", "");
		isAuthentication = sp.getString("isAuthentication", "");

		btn_1 = view.findViewById(R.id.main_chongzhi);
		btn_2 = view.findViewById(R.id.main_kuaidi);
		btn_3 = view.findViewById(R.id.main_weixin);
		btn_4 = view.findViewById(R.id.main_10);
		btn_5 = view.findViewById(R.id.main_shanghu);
		btn_6 = view.findViewById(R.id.main_jiangfei);
		btn_7 = view.findViewById(R.id.main_zhuanzhang);
		btn_8 = view.findViewById(R.id.main_11);
		btn_9 = view.findViewById(R.id.rly_shangcheng);
		btn_10 = view.findViewById(R.id.main_chaxun);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_6.setOnClickListener(this);
		btn_7.setOnClickListener(this);
		btn_8.setOnClickListener(this);
		btn_9.setOnClickListener(this);
		btn_10.setOnClickListener(this);

		// Looked up in the activity's layout rather than this fragment's, so each is null if the
		// activity's content view does not contain that id.
		mainT1Image = (ImageView) mainActivity.findViewById(R.id.main_t1_image);
		mainT4Image = (ImageView) mainActivity.findViewById(R.id.main_t4_image);
		mainT1Text = (TextView) mainActivity.findViewById(R.id.main_t1_text);
		mainT4Text = (TextView) mainActivity.findViewById(R.id.main_t4_text);

	}

	@Override
	public void onClick(View v) {
		// getParentFragment() is dereferenced first, so the fragment is expected to be nested
		// inside another fragment.
		FragmentManager manager = getParentFragment().getFragmentManager(); // 获得第一层内容管理器
		FragmentTransaction transaction = manager.beginTransaction();

		// There is no default case, so an id not listed simply leaves the switch without launching
		// anything.
		switch (v.getId()) {

		case R.id.main_zhuanzhang:

			Intent i = new Intent(mainActivity, MyToZhuanZhangActivity.class);
			CircularAnimUtil.startActivity(mainActivity, i, btn_7,
					R.color.white);
			break;
		case R.id.main_chongzhi:

			Intent i1 = new Intent(mainActivity, WebViewAct.class);
			// Worked example: with merId "M1" the query is "?agentId=<agent
			// id>&merId=M1&extSysId=0017", and it opens in WebViewAct rather than WebViewActivity.
			String url = Constants.server_host + Constants.server_extSysLogin_url
					+ "?agentId=" + Constants.server_agent_id + "&merId="
					+ merId + "&extSysId=" + "0017";
			i1.putExtra("url", url);
			i1.putExtra("title", "商户认证");
			i1.putExtra("type", "商户认证");
			CircularAnimUtil.startActivity(mainActivity, i1, btn_1,
					R.color.white);

			break;

		case R.id.main_jiangfei:
			// FansaoActivity receives the same fixed page address and extras that Fragment_one
			// sends to WebViewActivity for its manual tile.
			Intent i6 = new Intent(mainActivity, FansaoActivity.class);

			i6.putExtra("url", "http://www.wallet.example:9999/manual");
			i6.putExtra("type", "操作手册");
			i6.putExtra("title", "操作手册");
			CircularAnimUtil.startActivity(mainActivity, i6, btn_6,
					R.color.white);

			break;

		case R.id.rly_shangcheng:
			Intent i7 = new Intent(mainActivity, WebViewActivity.class);

			String url7 = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&extSysId=" + "0017";
			// The url extra here is a fixed short link, not a server login URL.
			i7.putExtra("url", "http://c7.gg/aqJLr");
			i7.putExtra("title", "示例商城");
			i7.putExtra("type", "操作手册");
			CircularAnimUtil.startActivity(mainActivity, i7, btn_9,
					R.color.white);

			break;

		case R.id.main_11:
			Intent iw = new Intent(mainActivity, WebcpViewActivity.class);
			// Same login URL shape as the btn_1 tile, but with extSysId 0032 and appType added,
			// opened in WebcpViewActivity.
			String urlW = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&extSysId=" + "0032" + "&appType=" + Constants.APPTYPE;
			iw.putExtra("title", "彩票");
			iw.putExtra("url", urlW);

			CircularAnimUtil.startActivity(mainActivity, iw, btn_8,
					R.color.white);

			break;
		case R.id.main_10:

			String adminUrl = "http://203.0.113.10/agent/loginChk.do";

			Intent i10 = new Intent(mainActivity, WebViewPhotoActivity.class);
			String url10 = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&extSysId=" + "0001";
			// The page sent to WebViewPhotoActivity is the fixed adminUrl address.
			i10.putExtra("url", adminUrl);
			i10.putExtra("title", "后台管理");
			i10.putExtra("type", "手机充值");
			CircularAnimUtil.startActivity(mainActivity, i10, btn_4,
					R.color.white);

			break;

		case R.id.main_kuaidi:
			Intent i9 = new Intent(mainActivity, WebViewActivity.class);

			// Opens a fixed page with type "wx", independent of merId.
			i9.putExtra("url", "http://www.wallet.example:9999/tg.html");
			i9.putExtra("title", "关注微信");
			i9.putExtra("type", "wx");
			CircularAnimUtil.startActivity(mainActivity, i9, btn_2,
					R.color.white);
			break;

		case R.id.main_chaxun:
			Intent i12 = new Intent(mainActivity, LiqListActivity.class);
			// Carries the same extSysId 0040 URL and extras as Fragment_one's btn_4 tile, but
			// opens LiqListActivity.
			String url12 = Constants.server_host
					+ Constants.server_extSysLogin_url + "?agentId="
					+ Constants.server_agent_id + "&merId=" + merId
					+ "&extSysId=" + "0040";
			i12.putExtra("url", url12);
			i12.putExtra("title", "鼓励金");
			i12.putExtra("type", "信用卡还款");
			CircularAnimUtil.startActivity(mainActivity, i12, btn_10,
					R.color.white);
			break;
		case R.id.main_weixin:
			Intent i8 = new Intent(mainActivity, WebViewActivity.class);

			// Opens a fixed short link with type "理财", independent of merId.
			i8.putExtra("url", "http://c7.gg/KL3K");
			i8.putExtra("title", "保单查询");
			i8.putExtra("type", "理财");
			CircularAnimUtil.startActivity(mainActivity, i8, btn_3,
					R.color.white);

			break;

		}

	}
}
