/*
 * Lists merchant records fetched from the server for the last 90 days, one page at a time, in a
 * pull-to-refresh list with four review-status tabs. initView reads the session values from the
 * "pos" preferences and starts the first LoadTask. The tab buttons, pull-down refresh and
 * load-more each reset or advance pageNum and start a new LoadTask. The task sends the session,
 * date range, page and the current isAuthentications filter, then parses the JSON reply into
 * MerListModel. onPostExecute then either sends the user to log in again (code 008), appends rows
 * to itemArr (code 000) or shows the reply text, and tapping a row offers to open the dialer on
 * that merchant's mobile.
 */
package cn.symelix;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.galdatix.refresh.PullToRefreshLayout;
import cn.symelix.eneity.MerListModel;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.CommUtil;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

/********************************************
 * 
 * 功能说明: 商户列表
 ********************************************/
public class MerListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

	private MerListActivity merListActivity;
	private Button back;
	private ListView mListView;
	/**
	 * Rows shown by the list, one map per merchant keyed by the names the adapter binds; every
	 * adapter built in onPostExecute wraps this same list, so clearing it and calling
	 * notifyDataSetChanged empties the screen.
	 */
	private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();
	private SimpleAdapter simpleAdapter;

	private String merId;
	private String sessionId;
	private String loginId;
	private String transStat = "";
	private String beginDate;
	private String endDate;
	/**
	 * Paging values travel to the task as strings; pageNum starts at 1, goes back to 1 on a tab
	 * switch or refresh and goes up by one on load-more.
	 */
	private String pageSize = "10";
	/**
	 * Comes from the "nexttype" extra, or from the stored merType when the extra is missing or
	 * empty, and is passed as the task's eighth argument.
	 */
	private String NextmerType = "";
	private int pageNum = 1;
	private TextView person1;
	private TextView person2;
	private String authStat;
	public Button mBtnAllMerchants;
	public Button mBtnRealnameMerchants;
	public Button mBtnYes;
	public Button mBtnNo;
	public View mAllMerchantsUnderline;
	public View mRealnameMerchantsUnderline, mYes, mNo;
	/**
	 * Review-status filter sent with each request: empty for all, S for passed, F for failed, A
	 * for not yet reviewed. The background task reads this field when it runs, not when it is
	 * started.
	 */
	private String isAuthentications = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_mer_list);
		initView();
	}

	private void initView() {
		merListActivity = this;
		back = (Button) this.findViewById(R.id.mer_list_btn_back);
		back.setOnClickListener(this);

		mListView = (ListView) this.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);

		mBtnAllMerchants = (Button) findViewById(R.id.btn_all_merchants);
		mBtnRealnameMerchants = (Button) findViewById(R.id.btn_realname_merchants);
		mBtnNo = (Button) findViewById(R.id.btn_realname_merchants1);
		mBtnYes = (Button) findViewById(R.id.btn_realname_merchants2);
		mAllMerchantsUnderline = findViewById(R.id.all_merchants_underline);
		mRealnameMerchantsUnderline = findViewById(R.id.realname_merchants_underline);
		mNo = findViewById(R.id.realname_merchants_underline1);
		mYes = findViewById(R.id.realname_merchants_underline2);
		mBtnAllMerchants.setOnClickListener(this);
		mBtnRealnameMerchants.setOnClickListener(this);
		mBtnNo.setOnClickListener(this);
		mBtnYes.setOnClickListener(this);

		PullToRefreshLayout pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);

		person1 = (TextView) findViewById(R.id.main_person1);
		person2 = (TextView) findViewById(R.id.main_person2);

		// A key missing from the "pos" preferences yields an empty string, which is then sent in
		// the request as is.
		SharedPreferences mySharedPreferences = getSharedPreferences("pos",
				Activity.MODE_PRIVATE);
		merId = mySharedPreferences.getString("merId", "");
		loginId = mySharedPreferences.getString("loginId", "");
		sessionId = mySharedPreferences.getString("sessionId", "");
		String tgRecordSumLev1 = mySharedPreferences.getString(
				"tgRecordSumLev1", "");
		String tgRecordSumLev2 = mySharedPreferences.getString(
				"tgRecordSumLev2", "");
		// The two stored counts are shown with a 人 suffix, so an absent count shows only 人.
		person1.setText(tgRecordSumLev1 + "人");
		person2.setText(tgRecordSumLev2 + "人");

		NextmerType = getIntent().getStringExtra("nexttype");
		
		if(TextUtils.isEmpty(NextmerType)){
			NextmerType = sp.getString("merType", "");
		}

		// 查询最近90天的数据
		endDate = CommUtil.getDate();
		// The query window ends on CommUtil's current date and starts 90 days before it.
		beginDate = CommUtil.getNextDate(endDate, -90);
		// This first load has to follow the reads above, because its arguments come from those
		// fields; isAuthentications is still empty here, so page 1 is unfiltered.
		load = new LoadTask();
		load.execute(sessionId, merId, loginId, beginDate, endDate,
				String.valueOf(pageNum), pageSize,NextmerType);

	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while switching tabs is printed and swallowed, so the click does
		// not close the screen.
		try {
			switch (v.getId()) {
			case R.id.mer_list_btn_back:
				finish();
				break;
			case R.id.btn_all_merchants:// 全部商户
				isAuthentications = "";
				// Each tab restarts at page 1, empties the list and cancels the request still
				// running, so rows from the old filter are not mixed with the new ones.
				pageNum = 1;
				// simpleAdapter is created when the first row is added, so a non-empty itemArr
				// means the adapter exists; without this check notifyDataSetChanged would run on
				// null before the first load.
				if (itemArr.size() != 0) {
					itemArr.clear();
					simpleAdapter.notifyDataSetChanged();
				}
				mBtnAllMerchants.setTextColor(Color.RED);
				mBtnRealnameMerchants.setTextColor(Color.GRAY);
				mBtnNo.setTextColor(Color.GRAY);
				mBtnYes.setTextColor(Color.GRAY);
				mAllMerchantsUnderline.setBackgroundResource(R.color.red);
				mRealnameMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				mNo.setBackgroundResource(R.color.bg_color);
				mYes.setBackgroundResource(R.color.bg_color);
				// For a task that has not finished, cancel(true) makes AsyncTask call onCancelled
				// instead of onPostExecute, so rows for the old filter never reach itemArr; the
				// new task then reads the new filter.
				load.cancel(true);
				load = new LoadTask();
				load.execute(sessionId, merId, loginId, beginDate, endDate,
						String.valueOf(pageNum), pageSize,NextmerType);
				break;
			case R.id.btn_realname_merchants:// 审核通过商户
				isAuthentications = "S";
				pageNum = 1;
				if (itemArr.size() != 0) {
					itemArr.clear();
					simpleAdapter.notifyDataSetChanged();
				}
				mBtnAllMerchants.setTextColor(Color.GRAY);
				mBtnRealnameMerchants.setTextColor(Color.RED);
				mBtnNo.setTextColor(Color.GRAY);
				mBtnYes.setTextColor(Color.GRAY);
				mAllMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				mRealnameMerchantsUnderline.setBackgroundResource(R.color.red);
				mNo.setBackgroundResource(R.color.bg_color);
				mYes.setBackgroundResource(R.color.bg_color);
				load.cancel(true);
				load = new LoadTask();
				load.execute(sessionId, merId, loginId, beginDate, endDate,
						String.valueOf(pageNum), pageSize,NextmerType);
				break;
			case R.id.btn_realname_merchants1:// 审核失败商户
				isAuthentications = "F";
				pageNum = 1;
				if (itemArr.size() != 0) {
					itemArr.clear();
					simpleAdapter.notifyDataSetChanged();
				}
				mBtnAllMerchants.setTextColor(Color.GRAY);
				mBtnRealnameMerchants.setTextColor(Color.GRAY);
				mBtnNo.setTextColor(Color.RED);
				mBtnYes.setTextColor(Color.GRAY);
				mAllMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				mRealnameMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				mNo.setBackgroundResource(R.color.red);
				mYes.setBackgroundResource(R.color.bg_color);
				load.cancel(true);
				load = new LoadTask();
				load.execute(sessionId, merId, loginId, beginDate, endDate,
						String.valueOf(pageNum), pageSize,NextmerType);
				break;
			case R.id.btn_realname_merchants2:// 未审核商户
				isAuthentications = "A";
				pageNum = 1;
				if (itemArr.size() != 0) {
					itemArr.clear();
					simpleAdapter.notifyDataSetChanged();
				}
				mBtnAllMerchants.setTextColor(Color.GRAY);
				mBtnRealnameMerchants.setTextColor(Color.GRAY);
				mBtnNo.setTextColor(Color.GRAY);
				mBtnYes.setTextColor(Color.RED);
				mAllMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				mRealnameMerchantsUnderline.setBackgroundResource(R.color.bg_color);
				mNo.setBackgroundResource(R.color.bg_color);
				mYes.setBackgroundResource(R.color.red);
				load.cancel(true);
				load = new LoadTask();
				load.execute(sessionId, merId, loginId, beginDate, endDate,
						String.valueOf(pageNum), pageSize,NextmerType);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter returns the row map by position, which matches itemArr order; regMobile is
		// the raw number stored for that row, not the formatted one inside merInfo.
		final String regmobile = ((HashMap<String, String>) merListActivity.simpleAdapter
				.getItem(position)).get("regMobile");
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setIsfalse(true);
		builder.setTitle("提示");
		builder.setMessage("确认拨打电话吗？");
		// Dialing sits on the negative button and cancel on the positive one; ACTION_DIAL with a
		// tel: URI opens the dialer with the number filled in rather than placing the call.
		builder.setNegativeButton("拨号",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse("tel:" + regmobile);
						Intent it = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(it);
						dialog.dismiss();
					}
				});

		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});

		builder.create().show();

	}

	/***
	 * 把实名认证状态转换成可读状态
	 */
	public String realNameState(String isAuthentication) {
		// Codes other than S, A and F, null included, come back unchanged, so "S" becomes 审核通过
		// while "X" stays "X".
		if ("S".equals(isAuthentication)) {
			isAuthentication = "审核通过";
		} else if ("A".equals(isAuthentication)) {
			isAuthentication = "未审核";
		} else if ("F".equals(isAuthentication)) {
			isAuthentication = "审核失败";
		}
		return isAuthentication;
	}

	/***
	 * 把交易状态转换成可读状态
	 */
	public String tradingState(String isFirstTrans) {
		// Y and N become readable text; any other value, null included, passes through as given.
		if ("Y".equals(isFirstTrans)) {
			isFirstTrans = "已进行过收银";
		} else if ("N".equals(isFirstTrans)) {
			isFirstTrans = "从未进行过收银";
		}
		return isFirstTrans;
	}

	/***
	 * 刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		pageNum = 1;
		if (itemArr.size() != 0) {
			itemArr.clear();
			simpleAdapter.notifyDataSetChanged();
		}
		// Refresh drops the current rows and any unfinished task, then asks again for page 1 under
		// the current tab filter. Seven arguments are enough, because the task reads only indexes
		// 0, 1 and 3 to 6. The control is told the refresh is done right after the task starts,
		// before any data arrives.
		load.cancel(true);
		load = new LoadTask();
		load.execute(sessionId, merId, loginId, beginDate, endDate,
				String.valueOf(pageNum), pageSize);
		// 告诉控件刷新完毕
		pullToRefreshLayout.refreshFinish(0);
	}

	/***
	 * 加载
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		pageNum++;
		// Load-more keeps itemArr, so the rows of page 2 are added after those of page 1.
		if (itemArr.size() != 0) {
			simpleAdapter.notifyDataSetChanged();
		}
		// The task held in load is replaced without cancel, so an earlier task still running also
		// delivers its rows. onPostExecute checks pageNum as it stands when it runs, so once
		// pageNum is past 1 results take the append branch.
		load = new LoadTask();
		load.execute(sessionId, merId, loginId, beginDate, endDate,
				String.valueOf(pageNum), pageSize);

		// 告诉控件加载完毕
		pullToRefreshLayout.loadmoreFinish(0);
	}

	/**
	 * The latest background query; tab switches and refresh cancel it before replacing it.
	 */
	LoadTask load;

	/**
	 * Runs one page query off the main thread. Its arguments by position are sessionId, merId,
	 * loginId, beginDate, endDate, pageNum, pageSize and, from some callers, NextmerType.
	 */
	class LoadTask extends AsyncTask<String, Integer, MerListModel> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected MerListModel doInBackground(String... params) {
			MerListModel merListModel = new MerListModel();
			try {

				// Session, merchant id, dates and paging come from the arguments, the filter from
				// the isAuthentications field and the device model from Build.MODEL.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sessionId", params[0]);
				map.put("merId", params[1]);
				map.put("beginDate", params[3]);
				map.put("endDate", params[4]);
				map.put("pageNum", params[5]);
				map.put("pageSize", params[6]);
				map.put("isAuthentication", isAuthentications);
				map.put("clientModel", Build.MODEL);

				String requestUrl = Constants.server_host
						+ Constants.server_queryMerRegSubList_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);

				// A reply of 999999 yields the blank model without parsing; an exception anywhere
				// in the try block also leaves the blank model created above as the result.
				if ("999999".equals(responseStr)) {
					return merListModel;
				}

				merListModel = JSON.parseObject(responseStr,
						MerListModel.class);
				// An empty body parses to null.
				if (merListModel == null) {
					return new MerListModel();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
			return merListModel;

		}

		@Override
		protected void onPostExecute(MerListModel merListModel) {
			super.onPostExecute(merListModel);
			// The result is never null, since every path in doInBackground returns either a parsed
			// model or a new blank one, so these getters always have an object.
			String respCode = merListModel.getRespCode();
			String respDesc = merListModel.getRespDesc();
			merListModel.getTotalPage();
			// Code 008 shows a dialog whose one button opens LoginActivity and closes this screen.
			if ("008".equals(respCode)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						merListActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(merListActivity,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
				builder.create().show();
			} else if ("000".equals(respCode)) {
				// With code 000, each entry of getOrdersInfo becomes one row. The date and time
				// are formatted by CommUtil and joined with a space, and merInfo joins the name,
				// the formatted mobile and the type name.
				for (int i = 0; i < merListModel.getOrdersInfo().size(); i++) {

					HashMap<String, String> dataMap = new HashMap<String, String>();
					dataMap.put(
							"transDate",
							CommUtil.addBarToDateString(merListModel
									.getOrdersInfo().get(i).getTransDate())
									+ " "
									+ CommUtil.addColonToTimeString(merListModel
											.getOrdersInfo().get(i).getTransTime()));
					// regMobile keeps the unformatted number that onItemClick dials.
					dataMap.put("regMerId", merListModel.getOrdersInfo().get(i)
							.getRegMerId());
					dataMap.put("regMerName", merListModel.getOrdersInfo()
							.get(i).getRegMerName());
					dataMap.put("regMobile", merListModel.getOrdersInfo()
							.get(i).getRegMobile());
					dataMap.put("isFirstTrans", tradingState(merListModel
							.getOrdersInfo().get(i).getIsFirstTrans()));
					dataMap.put("isAuthentication", realNameState(merListModel
							.getOrdersInfo().get(i).getIsAuthentication()));
					dataMap.put("merInfo",
							merListModel.getOrdersInfo().get(i).getRegMerName()
									+ " "
									+ CommUtil.addBarToMobile(merListModel
											.getOrdersInfo().get(i).getRegMobile())
									+ "  "
									+ merListModel.getOrdersInfo().get(i).getMerTypeName());

					// On page 1, or on a later page while no page has built the adapter yet, a new
					// adapter is built and set for every row, each bound to the same itemArr, so the
					// list always shows itemArr; otherwise later pages only append and notify.
					if (pageNum == 1 || simpleAdapter == null) {
						itemArr.add(dataMap);
						// Keys bind to view ids by position: transDate, merInfo, isAuthentication
						// and isFirstTrans fill the four ids in that order.
						simpleAdapter = new SimpleAdapter(merListActivity,
								itemArr, R.layout.list_item_mer, new String[] {
										"transDate", "merInfo", "isAuthentication","isFirstTrans" },
								new int[] { R.id.list_item_trans_date,
										R.id.list_item_mer_info,R.id.list_jiaoyi_zhuangtai,R.id.list_shiming_zhuangtai});
						mListView.setAdapter(simpleAdapter);
					} else {
						itemArr.add(dataMap);
						simpleAdapter.notifyDataSetChanged();
					}

				}

			} else {
				// Any other code shows respDesc as a toast.
				ToastUtils.showToast(merListActivity, respDesc);
			}

		}

	}

}
