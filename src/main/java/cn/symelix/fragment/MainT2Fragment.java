/*
 * Builds the second main tab: it inflates the layout, wires a header, a grid of shortcut tiles, a
 * two-page pager with a row of indicator dots, and two image carousels. Merchant data loads off
 * the UI thread through InitTask, which chains five HTTP queries into one result map. On success
 * that map is committed to the "pos" preferences and the authentication status is kept in a field.
 * Failure codes either show a toast or open a dialog that sends the user back to LoginActivity.
 * The layout, the progress dialog and the stored merId and loginId are shared state, so
 * onCreateView has to create them before any task or listener uses them.
 */
package cn.symelix.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.dialog.ProgressDialogUtil;
import cn.symelix.AuthenticationActivity;
import cn.symelix.LoginActivity;
import cn.symelix.MainActivity;
import cn.symelix.R;
import cn.symelix.ScoreDetailsAcitivty;
import cn.symelix.WebViewActivity;
import cn.symelix.adapder.ZxzcAdapter;
import cn.symelix.eneity.Root;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.CommUtil;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;
import cn.symelix.view.CircularAnimUtil;
import cn.symelix.view.ImageCycleView;
import cn.symelix.view.MyGridView;
import cn.symelix.view.NumberUtil;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The fragment is its own click and page-change listener, so taps on every registered tile, button
 * and dot go through onClick, and pager moves go through onPageSelected.
 */
@SuppressLint({ "CommitPrefEdits", "ShowToast", "InflateParams"})
public class MainT2Fragment extends Fragment implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	// Passed unchanged to both carousels' setImageResources. It is read only while the banners are
	// built in onCreateView, so changing it later does not reach views that already exist.
	public int stype = 1;

	// Root view inflated in onCreateView; lookups of the fragment's own widgets go through it, so
	// it must exist before init1, init or the banner methods run.
	private View t2Layout;
	private MainActivity mainActivity;
	// Shown in InitTask.onPreExecute and hidden in onPostExecute; it is created before init1
	// because init1 may start a task straight away.
	private ProgressDialogUtil dialog;

	private SharedPreferences sp;
	// Rebuilt from Constants and merId just before each use, so it only ever holds the last
	// address that was built.
	private String url;
	// Read from the "pos" preferences with an empty-string default, then passed to InitTask as its
	// first two parameters.
	private String merId;
	private String loginId;

	// 头部的显示
	private ImageView imageView5;// 设置的小按钮
	private TextView tv_user_name;// 初始显示用户的名字
	private TextView tv_user_type;// 显示普通用户还是会员用户
	private TextView tv_rz;// 显示是否认证的字样
	private TextView tel_phone;// 显示手机号
	private NumberUtil tv_sy_num;// 显示当天收益动画
	private NumberUtil tv_yue_num;// 显示总额
	private NumberUtil tv_jf_num;// 显示积分
	private ImageView iv_jp;// 用户头像
	private ImageView iv_rz;// 实名认证的钻石
	private ImageView iv_g;// 是否升级会员的钻石标志

	// 主界面按钮
	private View view_sy;// 当天收益
	private View view_yue;// 账户余额
	private View view_jf;// 可用积分
	private View view_kj;
	private View view_skm;// 手机收款码
	private View view_nfc;// nfc收款码

	// 广告栏
	private ViewPager vp;
	// Holds the two pager pages; its size sets both the number of dots and the upper bound checked
	// in setCurrentDot.
	private List<Fragment> list;
	// Indexed like the pages. An enabled dot means unselected and a disabled dot means selected.
	private ImageView[] dots;
	// Page whose dot is currently disabled; starts at 0.
	private int currentIndex;
	private ImageView mainT1Image;
	private ImageView mainT2Image;
	private TextView mainT1Text;
	private TextView mainT2Text;

	// 轮播图片
	private ImageCycleView mAdView;
	// 轮播图片1
	private ImageCycleView mAdView1;
	// 网格布局
	private MyGridView gridview;
	// 网格布局
	private MyGridView gridview1;

	// 图片封面地址
	private ArrayList<Integer> mImageUrl = null;
	// Together with mImageUrl, this is reused by both banner methods: initBanner2 replaces the
	// lists only after initBanner1 has handed its own pair to the first carousel.
	private ArrayList<String> mImageTitle = null;
	String img_text[] = { "实名认证","积分排行榜","门店信息","代理加盟","挣钱能力排行","交易量统计","","" };
	
	String img_text1[] = { "结算卡管理","积分排行榜","门店信息","代理加盟","挣钱能力排行","交易量统计","","" };
	
	String img_text2[] = { "实名认证","积分排行榜","门店信息","代理加盟","挣钱能力排行","交易量统计","","" };
	// Written only after a fully successful InitTask, so it stays null until then.
	private String isAuthentication;//是否实名
	// Filled by ImgUrl.doInBackground from a Gson parse and read back in ImgUrl.onPostExecute on
	// the UI thread.
	private Root root;
	// Twelve shortcut tiles. Each one is also the origin view for the circular reveal when its
	// page opens.
	private View lay_1,lay_2,lay_3,lay_4,lay_5,lay_6,lay_7,lay_8,lay_9,lay_10,lay_11,lay_12;
	private LinearLayout ll;
	private ImageView iv_user_img;
	// Order matters here. The layout is inflated first, the dialog is created before init1 can
	// start a task, init fills the page list before it builds the dots, and the banners look up
	// their views in the layout that now exists.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; the returned view becomes the fragment's content.
		t2Layout = inflater.inflate(R.layout.main_t2_lay, null);

		// The cast means this fragment can only be hosted by MainActivity.
		mainActivity = (MainActivity) getActivity();
		dialog = new ProgressDialogUtil(mainActivity, R.style.ProgressDialog);
		init1();
		init();
		initBanner1();
		initBanner2();
		return t2Layout;
	}

	// Image-loader options that cache in memory and on disk and show the launcher icon while
	// loading or when the URI is empty.
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnLoading(R.drawable.ic_launcher).cacheOnDisk(true)
			.build();

	private void init1(){
		// Credentials are read from the "pos" file, defaulting to "". Offline, only a toast is
		// shown and the tiles are still wired below.
		sp = getActivity().getSharedPreferences("pos", Context.MODE_PRIVATE);
		merId = sp.getString("merId", "");
		loginId = sp.getString("loginId", "");
		if (CommUtil.isConnected(mainActivity)) {
			InitTask initTask = new InitTask();
			// The argument order merId, loginId, "J" matches params[0], params[1] and params[2] as
			// InitTask reads them.
			initTask.execute(merId, loginId, "J");
		} else {
			ToastUtils.showToast(mainActivity, "您当前手机没有网络");
		}
		// Each tile id matches a case in onClick, which opens that tile's page with the tile as
		// the reveal origin.
		lay_1 = t2Layout.findViewById(R.id.main_yue);
		lay_2 = t2Layout.findViewById(R.id.main_fanyong);
		lay_3 = t2Layout.findViewById(R.id.main_jifen);
		lay_4 = t2Layout.findViewById(R.id.shjf);
		lay_5 = t2Layout.findViewById(R.id.main_chongzhi);
		lay_6 = t2Layout.findViewById(R.id.main_yiyuanduobao);
		lay_7 = t2Layout.findViewById(R.id.tb);
		lay_8 = t2Layout.findViewById(R.id.main_chongzhi1);
		lay_9 = t2Layout.findViewById(R.id.main_yiyuanduobao1);
		lay_10 = t2Layout.findViewById(R.id.qne);
		lay_11 = t2Layout.findViewById(R.id.main_chongzhi11);
		lay_12 = t2Layout.findViewById(R.id.main_yiyuanduobao11);
		lay_1.setOnClickListener(this);
		lay_2.setOnClickListener(this);
		lay_3.setOnClickListener(this);
		lay_4.setOnClickListener(this);
		lay_5.setOnClickListener(this);
		lay_6.setOnClickListener(this);
		lay_7.setOnClickListener(this);
		lay_8.setOnClickListener(this);
		lay_9.setOnClickListener(this);
		lay_10.setOnClickListener(this);
		lay_11.setOnClickListener(this);
		lay_12.setOnClickListener(this);
	}
	
	private void init() {
		
		// Repeats init1's preference read and network check, so when online a second InitTask
		// starts with identical arguments.
		sp = getActivity().getSharedPreferences("pos", Context.MODE_PRIVATE);
		merId = sp.getString("merId", "");
		loginId = sp.getString("loginId", "");
		if (CommUtil.isConnected(mainActivity)) {
			InitTask initTask = new InitTask();
			initTask.execute(merId, loginId, "J");
		} else {
			ToastUtils.showToast(mainActivity, "您当前手机没有网络");
		}

		imageView5 = (ImageView) t2Layout.findViewById(R.id.imageView5);
		iv_user_img = (ImageView) t2Layout.findViewById(R.id.iv_user_img);
		// These four views are looked up in the host activity's layout, not in t2Layout, so
		// MainActivity must already have set a content view containing those ids.
		mainT1Image = (ImageView) getActivity().findViewById(
				R.id.main_t1_image);
		mainT2Image = (ImageView) getActivity().findViewById(
				R.id.main_t2_image);
		mainT1Text = (TextView) getActivity().findViewById(R.id.main_t1_text);
		mainT2Text = (TextView) getActivity().findViewById(R.id.main_t2_text);

		iv_jp = (ImageView) t2Layout.findViewById(R.id.imageView2);// 用户头像
		iv_rz = (ImageView) t2Layout.findViewById(R.id.imageView3);// 实名认证的钻石
		iv_g = (ImageView) t2Layout.findViewById(R.id.imageView4);// 是否升级会员的钻石标志

		tv_user_type = (TextView) t2Layout.findViewById(R.id.textView2);// 显示普通用户还是会员用户
		tv_rz = (TextView) t2Layout.findViewById(R.id.textView3);
		tv_user_name = (TextView) t2Layout.findViewById(R.id.textView1);// 显示用户的名字
		
		tv_sy_num = (NumberUtil) t2Layout.findViewById(R.id.tv_sy_number);
		tv_yue_num = (NumberUtil) t2Layout.findViewById(R.id.tv_yue_number);
		tv_jf_num = (NumberUtil) t2Layout.findViewById(R.id.tv_jf_number);
		
		tel_phone = (TextView) t2Layout.findViewById(R.id.tel_phone);// 显示手机号
		// Shows loginId as stored, which is empty when the preferences held none.
		tel_phone.setText(loginId);

		view_sy = t2Layout.findViewById(R.id.view_sy);// 当天收益
		view_yue = t2Layout.findViewById(R.id.view_yue);// 账户余额
		view_jf = t2Layout.findViewById(R.id.view_jf);// 可用积分
		view_kj = t2Layout.findViewById(R.id.view_kjsk);
		view_skm = t2Layout.findViewById(R.id.view_sjskm); // 手机收款码
		view_nfc = t2Layout.findViewById(R.id.view_nfc); // nfc收款码

		// These buttons and the settings icon report to onClick; ids without a case there reach
		// default and do nothing.
		view_nfc.setOnClickListener(this);
		view_kj.setOnClickListener(this);
		view_skm.setOnClickListener(this);

		imageView5.setOnClickListener(this);
		vp = (ViewPager) t2Layout.findViewById(R.id.vp_pager);

		list = new ArrayList<Fragment>();
		Fragment_one one = new Fragment_one();
		Fragment_two two = new Fragment_two();
		list.add(one);
		list.add(two);

		// The child fragment manager is used because the pages are fragments nested inside this
		// fragment.
		ZxzcAdapter zxzc = new ZxzcAdapter(getChildFragmentManager(), list);
		vp.setAdapter(zxzc);
		// Each page change reaches onPageSelected, which moves the disabled dot.
		vp.setOnPageChangeListener(this);
		zxzc.notifyDataSetChanged();
		// Must come after the pages are added, because the dot count is taken from list.size().
		initBottomDots();

	}

	private void initBottomDots() {
		// The dots are existing children of this LinearLayout. It needs at least list.size()
		// children, or getChildAt returns null and the setEnabled call throws.
		ll = (LinearLayout) t2Layout.findViewById(R.id.ll);
		dots = new ImageView[list.size()];

		for (int i = 0; i < list.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为未选中
			dots[i].setOnClickListener(this);
			// The tag stores the page index the dot stands for.
			dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
		}

		// With two pages, this leaves dots[0] disabled (selected) and dots[1] enabled.
		currentIndex = 0;
		dots[currentIndex].setEnabled(false);// 设为选中状态
	}

	// Branches on the authentication code. "A" or "F" opens a dialog that can launch
	// AuthenticationActivity, "I" shows a toast, and any other value opens the web view. A null
	// code fails both equals checks and therefore reaches the web-view branch.
	private void IsAu(String is, View view) {
		if ("A".equals(is) || "F".equals(is)) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					mainActivity);
			builder.setIsfalse(true);
			builder.setTitle("提示");
			builder.setMessage("您还没有实名认证，是否立即实名！");
			builder.setPositiveButton("暂不实名",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("我要实名",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(mainActivity,
									AuthenticationActivity.class);
							mainActivity.startActivity(i);
						}
					});
			builder.create().show();

		} else if ("I".equals(is)) {
			ToastUtils.showToast(mainActivity, "您的实名正在审核中，暂不能使用！");
		} else {
			Intent i = new Intent(mainActivity, WebViewActivity.class);
			// Built from the server host, the external-login path, the agent id, merId and a fixed
			// extSysId of "0020"; an empty merId is sent as an empty parameter.
			url = Constants.server_host + Constants.server_extSysLogin_url
					+ "?agentId=" + Constants.server_agent_id + "&merId="
					+ merId + "&extSysId=" + "0020";
			i.putExtra("url", url);
			i.putExtra("title", "贷款");
			i.putExtra("type", "贷款");
			// Opens the page with a circular reveal that starts from the passed view, using white
			// as the colour.
			CircularAnimUtil.startActivity(mainActivity, i, view, R.color.white);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// 初始化轮播图片
	private void initBanner1() {
		// One drawable paired with one title for the top carousel.
		mImageUrl = new ArrayList<Integer>();
		mImageUrl.add(R.drawable.banner_shenghuo);
		mImageTitle = new ArrayList<String>();
		mImageTitle.add("深圳");
		mAdView = (ImageCycleView) t2Layout.findViewById(R.id.ad_view);
		mAdView.setImageResources(mImageUrl, mImageTitle, mAdCycleViewListener, stype);

	}
	
	/**
	 * 轮播图片
	 */
	private void initBanner2() {
		// Three drawables and three titles, paired by index for the lower carousel.
		mImageUrl = new ArrayList<Integer>();
		mImageUrl.add(R.drawable.bannerxia1);
		mImageUrl.add(R.drawable.bannerxia2);
		mImageUrl.add(R.drawable.bannerxia3);
		mImageTitle = new ArrayList<String>();
		mImageTitle.add("广州");
		mImageTitle.add("北京");
		mImageTitle.add("深圳");
		mAdView1 = (ImageCycleView) t2Layout.findViewById(R.id.ad_view1);
		mAdView1.setImageResources(mImageUrl, mImageTitle, mAdCycleViewListener, stype);
		
	}
	
	private void initBanner() {
	}

	// Shared by both carousels; image clicks are received here and ignored.
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}
	};

	/***** viewpage移动监听 ******/
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		// Pager selection is the only path that moves the indicator.
		setCurrentDot(index);
	}

	// Ignores out-of-range and repeated positions. Example with two pages: from currentIndex 0,
	// position 1 disables dots[1], enables dots[0] and sets currentIndex to 1; position 2 fails
	// the 2 > 1 check and returns.
	private void setCurrentDot(int position) {

		if (position < 0 || position > list.size() - 1 || currentIndex == position) {
			return;
		}

		// Because equal indices have already returned, these two calls always act on different
		// dots.
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;

	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id. Most cases send url, type and title extras to WebViewActivity
		// and reveal from the tapped tile, and any other id falls to default.
		switch (v.getId()) {
		case R.id.main_yue:
			Intent i = new Intent(mainActivity, WebViewActivity.class);
			i.putExtra("url", "http://www.meituan.com");
			i.putExtra("type", "关于我们");
			i.putExtra("title", "团购");
			CircularAnimUtil.startActivity(mainActivity, i, lay_1, R.color.white);
			break;
		case R.id.main_fanyong:
			Intent i2 = new Intent(mainActivity, WebViewActivity.class);
			// Built at tap time from the merId read during onCreateView, with extSysId "0001".
			url = Constants.server_host + Constants.server_extSysLogin_url
					+ "?agentId=" + Constants.server_agent_id + "&merId="
					+ merId + "&extSysId=" + "0001";
			i2.putExtra("url", url);
			i2.putExtra("title", "手机充值");
			i2.putExtra("type", "手机充值");
			CircularAnimUtil.startActivity(mainActivity, i2, lay_2, R.color.white);
			break;
		case R.id.main_jifen:
			Intent i3 = new Intent(mainActivity, WebViewActivity.class);
			i3.putExtra("url", "http://www.kuaidi100.com");
			i3.putExtra("type", "关于我们");
			i3.putExtra("title", "快递查询");
			CircularAnimUtil.startActivity(mainActivity, i3, lay_3, R.color.white);
			break;
		case R.id.shjf:
			Intent shjf = new Intent(mainActivity, WebViewActivity.class);
			shjf.putExtra("url", "http://www.shfft.com");
			shjf.putExtra("type", "关于我们");
			shjf.putExtra("title", "生活缴费");
			CircularAnimUtil.startActivity(mainActivity, shjf, lay_4, R.color.white);
			break;
		case R.id.main_chongzhi:
			Intent i4 = new Intent(mainActivity, WebViewActivity.class);
			i4.putExtra("url", "https://www.jd.com/");
			i4.putExtra("type", "关于我们");
			i4.putExtra("title", "京东商城");
			CircularAnimUtil.startActivity(mainActivity, i4, lay_5, R.color.white);
			break;
		case R.id.main_yiyuanduobao:
			Intent gg = new Intent(mainActivity,WebViewActivity.class);
			gg.putExtra("url", "http://m.weizhang8.cn/");
			gg.putExtra("type", "关于我们");
			gg.putExtra("title", "违章查询");
			CircularAnimUtil.startActivity(mainActivity, gg, lay_6,  R.color.white);
			break;
		case R.id.tb:
			Intent cgjt = new Intent(mainActivity, WebViewActivity.class);
			cgjt.putExtra("url","http://www.taobao.com");
			cgjt.putExtra("type", "关于我们");
			cgjt.putExtra("title", "淘宝商城");
			CircularAnimUtil.startActivity(mainActivity, cgjt, lay_7, R.color.white);
			break;
		case R.id.main_chongzhi1:
			// The only tile here that opens a native screen instead of WebViewActivity, and it
			// passes no extras.
			Intent jd = new Intent(mainActivity, ScoreDetailsAcitivty.class);
			CircularAnimUtil.startActivity(mainActivity, jd, lay_8, R.color.white);
			break;
		case R.id.main_yiyuanduobao1:
			// 百度
			Intent bd = new Intent(mainActivity,WebViewActivity.class);
			bd.putExtra("url", "http://www.baidu.com");
			bd.putExtra("type", "关于我们");
			bd.putExtra("title", "百度搜索");
			CircularAnimUtil.startActivity(mainActivity, bd, lay_9, R.color.white);
			break;
		case R.id.qne:
			// 去哪儿
			Intent qu = new Intent(mainActivity, WebViewActivity.class);
			qu.putExtra("url","http://www.12306.cn");
			qu.putExtra("type", "关于我们");
			qu.putExtra("title", "去哪儿");
			CircularAnimUtil.startActivity(mainActivity, qu, lay_10, R.color.white);
			break;
		case R.id.main_chongzhi11:
			// 快查
			Intent kc= new Intent(mainActivity,WebViewActivity.class);
			kc.putExtra("url", "http://www.kuaicha.info/");
			kc.putExtra("type", "关于我们");
			kc.putExtra("title", "征信查询");
			CircularAnimUtil.startActivity(mainActivity, kc, lay_11, R.color.white);
			break;
		case R.id.main_yiyuanduobao11:
			// 携程
			Intent xc = new Intent(mainActivity,WebViewActivity.class);
			xc.putExtra("url","http://www.xiecheng.com");
			xc.putExtra("type", "关于我们");
			xc.putExtra("title", "携程旅游");
			CircularAnimUtil.startActivity(mainActivity, xc, lay_12, R.color.white);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the shared progress dialog so it does not outlive the destroyed fragment.
		dialog.dismiss();
	}

	/**
	 * 轮播图路径
	 */

	class ImgUrl extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// Only error codes are ever put in this map. On success it stays empty and the outcome
			// is carried by the root field.
			HashMap<String, String> resultMap = new HashMap<String, String>();
			try {
				HashMap<String, String> data = new HashMap<String, String>();

				data.put("agentId", Constants.server_agent_id);
				data.put("appId", Constants.APPID);

				String requestUrl = Constants.server_host
						+ Constants.server_queryClientImg_url;
				String result = HttpRequest.getResponse(requestUrl, data);

				// "999999" from HttpRequest.getResponse is treated as a failed request and mapped
				// to code 999.
				if ("999999".equals(result)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "请网络是否正常");
				} else {
					Gson gson = new Gson();
					// The parse is stored in the outer field, which is why onPostExecute reads
					// root rather than the map it receives.
					root = gson.fromJson(result, Root.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {

			// Code "008" brings up a relogin dialog, "000" prints each image path, and any other
			// code is ignored.
			if ("008".equals(root.getRespCode())) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						mainActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(root.getRespDesc());
				builder.setPositiveButton("重新登录",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(mainActivity,
										LoginActivity.class);
								// The login screen is started from the fragment, then the host
								// activity is finished so it is not kept behind it.
								startActivity(intent);
								mainActivity.finish();
							}
						});
				builder.create().show();
			} else if ("000".equals(root.getRespCode())) {
				for (int j = 0; j < root.getImageInfo().size(); j++) {
					System.out.println("-----------imgDate----------"
							+ root.getImageInfo().get(j).getImgPath());
				}
			}
		}

	}

	/**
	 * 异步获取商户信息
	 */

	class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the dialog is visible while all five
			// requests run.
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// Runs five requests in sequence: the card query (params[0], params[2]), merchant info
			// (params[0], params[1]), then three balance queries. Each step overwrites respCode
			// and respDesc and returns early with whatever keys it has so far; for example, if
			// merchant info answers "005", the map holds totalNum plus code "005".
			HashMap<String, String> resultMap = new HashMap<String, String>();
			String respCode;
			String respDesc;
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("merId", params[0]);
				data.put("cardType", params[2]);
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerLiqCard_url;
				String result = HttpRequest.getResponse(requestUrl, data);
				// The network sentinel ends the chain with 999 before any JSON parsing.
				if ("999999".equals(result)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "网络异常");
					return resultMap;
				}
				JSONTokener jsonParser = new JSONTokener(result);
				// The cast expects a JSON object. Any other top-level value throws
				// ClassCastException, and getString throws when a key is missing; both land in the
				// catch and become 998.
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				respCode = jsonObj.getString("respCode");
				respDesc = jsonObj.getString("respDesc");
				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
				if (!respCode.equals("000")) {
					return resultMap;
				}
				// totalNum is added only when the card query returns "000".
				resultMap.put("totalNum", jsonObj.getString("totalNum"));
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
				return resultMap;
			}

			/**
			 * 获取商户信息
			 */
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("merId", params[0]);
				data.put("loginId", params[1]);
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerInfo_url;
				String result = HttpRequest.getResponse(requestUrl, data);
				if ("999999".equals(result)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "网络异常");
					return resultMap;
				}
				JSONTokener jsonParser = new JSONTokener(result);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				respCode = jsonObj.getString("respCode");
				respDesc = jsonObj.getString("respDesc");
				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
				if (!respCode.equals("000")) {
					return resultMap;
				}
				// Any missing field here throws, so a partial response ends the task as 998,
				// keeping the keys added before the throw.
				resultMap.put("merName", jsonObj.getString("merName"));
				resultMap.put("certId", jsonObj.getString("certId"));
				resultMap.put("chnlId", jsonObj.getString("chnlId"));
				resultMap.put("chnlName", jsonObj.getString("chnlName"));
				resultMap.put("highMerId", jsonObj.getString("highMerId"));
				resultMap.put("highMerName", jsonObj.getString("highMerName"));
				resultMap.put("tgSmSum", jsonObj.getString("tgSmSum"));
				resultMap.put("tgBalSum", jsonObj.getString("tgBalSum"));
				resultMap.put("tgRecordSum", jsonObj.getString("tgRecordSum"));
				resultMap.put("faceImgUrl", jsonObj.getString("faceImgUrl"));
				resultMap.put("feeRateLiq1", jsonObj.getString("feeRateLiq1"));
				resultMap.put("feeRateLiq2", jsonObj.getString("feeRateLiq2"));
				resultMap.put("feeRateLiq3", jsonObj.getString("feeRateLiq3"));
				resultMap.put("totAmtT1", jsonObj.getString("totAmtT1"));
				resultMap.put("openDate", jsonObj.getString("openDate"));
				resultMap.put("isAuthentication",
						jsonObj.getString("isAuthentication"));

				resultMap.put("isFirstTrans",
						jsonObj.getString("isFirstTrans"));
				resultMap.put("highMerId", jsonObj.getString("highMerId"));
				resultMap.put("liqStat", jsonObj.getString("liqStat"));
				resultMap.put("merType", jsonObj.getString("merType"));
				resultMap.put("merTypeName", jsonObj.getString("merTypeName"));
				resultMap.put("tgRecordSumLev1",
						jsonObj.getString("tgRecordSumLev1"));
				resultMap.put("tgRecordSumLev2",
						jsonObj.getString("tgRecordSumLev2"));

				resultMap.put("minLiqAmt", jsonObj.getString("minLiqAmt"));
				resultMap.put("maxLiqAmt", jsonObj.getString("maxLiqAmt"));

			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
				return resultMap;
			}

			/**
			 * 将收益金额保存
			 */
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("merId", params[0]);
				// The three balance queries share one endpoint and differ only in acctType. Their
				// results are stored under acctType-prefixed keys so that the three acctBal,
				// frzBal and avlBal sets do not overwrite each other.
				data.put("acctType", "PAY0");
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerBal_url;
				String result = HttpRequest.getResponse(requestUrl, data);
				if ("999999".equals(result)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "网络异常");
					return resultMap;
				}
				JSONTokener jsonParser = new JSONTokener(result);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				respCode = jsonObj.getString("respCode");
				respDesc = jsonObj.getString("respDesc");
				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
				if (!respCode.equals("000")) {
					return resultMap;
				}
				resultMap.put("PAY0_acctBal", jsonObj.getString("acctBal"));
				resultMap.put("PAY0_frzBal", jsonObj.getString("frzBal"));
				resultMap.put("PAY0_avlBal", jsonObj.getString("avlBal"));
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
				return resultMap;
			}

			/**
			 * 将返佣金额保存
			 */
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("merId", params[0]);
				// Same request as the one above, with acctType RATE stored under RATE_ keys.
				data.put("acctType", "RATE");
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerBal_url;
				String result = HttpRequest.getResponse(requestUrl, data);
				if ("999999".equals(result)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "网络异常");
					return resultMap;
				}
				JSONTokener jsonParser = new JSONTokener(result);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				respCode = jsonObj.getString("respCode");
				respDesc = jsonObj.getString("respDesc");
				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
				if (!respCode.equals("000")) {
					return resultMap;
				}
				resultMap.put("RATE_acctBal", jsonObj.getString("acctBal"));
				resultMap.put("RATE_frzBal", jsonObj.getString("frzBal"));
				resultMap.put("RATE_avlBal", jsonObj.getString("avlBal"));
			} catch (Exception e) {
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
				return resultMap;
			}

			/**
			 * 将积分点保存
			 */
			try {
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("merId", params[0]);
				// Same request again with acctType JF00, stored under JF00_ keys.
				data.put("acctType", "JF00");
				String requestUrl = Constants.server_host
						+ Constants.server_queryMerBal_url;
				String result = HttpRequest.getResponse(requestUrl, data);
				if ("999999".equals(result)) {
					resultMap.put("respCode", "999");
					resultMap.put("respDesc", "网络异常");
					return resultMap;
				}
				JSONTokener jsonParser = new JSONTokener(result);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
				respCode = jsonObj.getString("respCode");
				respDesc = jsonObj.getString("respDesc");
				resultMap.put("respCode", respCode);
				resultMap.put("respDesc", respDesc);
				if (!respCode.equals("000")) {
					return resultMap;
				}
				resultMap.put("JF00_acctBal", jsonObj.getString("acctBal"));
				resultMap.put("JF00_frzBal", jsonObj.getString("frzBal"));
				resultMap.put("JF00_avlBal", jsonObj.getString("avlBal"));
			} catch (Exception e) {
				// Unlike the earlier catches, this one does not return; it falls through to the
				// final return with the same map.
				e.printStackTrace();
				resultMap.put("respCode", "998");
				resultMap.put("respDesc", "系统异常");
			}
			return resultMap;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {

			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			// hide keeps the dialog instance, so the next task's onPreExecute can show it again.
			dialog.hide();
			// "008" leads to relogin, any other non-"000" code (including 998 and 999) shows
			// respDesc as a toast, and "000" saves the results.
			if ("008".equals(respCode)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						mainActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(mainActivity,
										LoginActivity.class);
								mainActivity.startActivity(intent);
								mainActivity.finish();
							}
						});
				builder.create().show();
			} else if (!"000".equals(respCode)) {
				ToastUtils.showToast(mainActivity, respDesc);
			} else {
				// This local shadows the field but opens the same "pos" file, so the saved values
				// are visible through the field as well.
				SharedPreferences sp = mainActivity.getSharedPreferences("pos",
						Context.MODE_PRIVATE);
				// Keys mirror the result-map names; for a key the map does not hold, get returns
				// null.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("merName", resultMap.get("merName"));
				editor.putString("certId", resultMap.get("certId"));
				editor.putString("chnlId", resultMap.get("chnlId"));
				editor.putString("chnlName", resultMap.get("chnlName"));
				editor.putString("totalNum", resultMap.get("totalNum"));
				editor.putString("feeRateT0", resultMap.get("feeRateT0"));
				editor.putString("feeRateT1", resultMap.get("feeRateT1"));
				editor.putString("tgSmSum", resultMap.get("tgSmSum"));
				editor.putString("tgRecordSum", resultMap.get("tgRecordSum"));
				editor.putString("tgBalSum", resultMap.get("tgBalSum"));
				editor.putString("debitFeeRateT1",
						resultMap.get("debitFeeRateT1"));
				editor.putString("feeRateLiq1", resultMap.get("feeRateLiq1"));
				editor.putString("feeRateLiq2", resultMap.get("feeRateLiq2"));
				editor.putString("feeRateLiq3", resultMap.get("feeRateLiq3"));
				editor.putString("totAmtT1", resultMap.get("totAmtT1"));
				editor.putString("openDate", resultMap.get("openDate"));
				editor.putString("merType", resultMap.get("merType"));
				editor.putString("merTypeName", resultMap.get("merTypeName"));
				editor.putString("isAuthentication",
						resultMap.get("isAuthentication"));
				editor.putString("isFirstTrans",
						resultMap.get("isFirstTrans"));
				editor.putString("t0Stat", resultMap.get("t0Stat"));
				editor.putString("t1Stat", resultMap.get("t1Stat"));
				editor.putString("liqStat", resultMap.get("liqStat"));
				editor.putString("tgRecordSumLev1",
						resultMap.get("tgRecordSumLev1"));
				editor.putString("tgRecordSumLev2",
						resultMap.get("tgRecordSumLev2"));

				editor.putString("PAY0_acctBal", resultMap.get("PAY0_acctBal"));
				editor.putString("PAY0_frzBal", resultMap.get("PAY0_frzBal"));
				editor.putString("PAY0_avlBal", resultMap.get("PAY0_avlBal"));
				editor.putString("RATE_acctBal", resultMap.get("RATE_acctBal"));
				editor.putString("RATE_frzBal", resultMap.get("RATE_frzBal"));
				editor.putString("RATE_avlBal", resultMap.get("RATE_avlBal"));
				editor.putString("JF00_acctBal", resultMap.get("JF00_acctBal"));
				editor.putString("JF00_frzBal", resultMap.get("JF00_frzBal"));
				editor.putString("JF00_avlBal", resultMap.get("JF00_avlBal"));
				editor.putString("message", resultMap.get("message"));
				editor.putString("minLiqAmt", resultMap.get("minLiqAmt"));
				editor.putString("maxLiqAmt", resultMap.get("maxLiqAmt"));
				editor.putString("faceImgUrl", resultMap.get("faceImgUrl"));
				// commit writes synchronously on the UI thread before the authentication field is
				// updated.
				editor.commit();

				// Kept for IsAu, which decides between the dialog, the toast and the web view from
				// this code.
				isAuthentication = resultMap.get("isAuthentication");
			}

		}
	}

}
