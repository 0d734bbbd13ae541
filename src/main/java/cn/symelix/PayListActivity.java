/*
 * Shows the merchant's transactions from the last 60 days, one page at a time, filtered by a
 * transaction state and a fee channel picked from two popup lists. getData reads session values
 * from sp and starts a LoadTask; its onPostExecute appends the returned orders to list_pay and
 * binds a new adapter. A filter change or a pull-down refresh clears list_pay and resets pageNum
 * to 1, while pull-up raises pageNum so the next page is appended. QueryMerFeeInfoTask fills
 * list_feilv and only then wires the fee button. Both tasks share the inherited progress dialog.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.symelix.adapder.PayFeiLvAdapter;
import cn.symelix.adapder.PayListAdapter;
import cn.symelix.adapder.PayStateAdapter;
import cn.symelix.eneity.FeiLv;
import cn.symelix.eneity.FeiLvList;
import cn.symelix.eneity.Pay;
import cn.symelix.eneity.PayList;
import cn.symelix.eneity.PayState;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.CommUtil;
import cn.symelix.util.Constants;
import cn.symelix.view.PullToRefreshLayout;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class PayListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener{
	
	private PayListAdapter payListAdapter;
	private ProgressDialog progressDialog;
	private TextView txt_pay_state;
	private Button btn_feilv;
	private Button btnBack;
	private ListView pay_list_data_list,payStateListView,feiLvListView;
	private PopupWindow pop_state,pop_feilv;
	// Replaced by the server's list after a successful fee query, with a "全部通道" entry at index 0
	// whose gateId is empty.
	private List<FeiLvList> list_feilv = new ArrayList<FeiLvList>();
	// A popup row's position indexes this list, and that entry's code is sent as transStat.
	private List<PayState> list_pays_tate = new ArrayList<PayState>();
	// Grows across pages; it is cleared only on a filter change or a refresh.
	private List<PayList> list_pay = new ArrayList<PayList>();
	private PayListActivity payListActivity;
	/*交易状态*/
	private String state = "";
	/*商户费率*/
	private String feilv = "";
	// Kept as a String because it travels as an AsyncTask String parameter.
	private String pageSize = "10";
	// Starts at 1; paging raises it and resets set it back to 1.
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.activity_pay_list);
		payListActivity = this;
		
		initViewsForFind();
				
		//获取交易列表信息
		getData("", "", pageNum);
	}

	private void initViewsForFind() {
		txt_pay_state = (TextView) findViewById(R.id.txt_pay_state);
		pay_list_data_list = (ListView) findViewById(R.id.pay_list_data_list);
		btn_feilv = (Button) findViewById(R.id.btn_feilv);
		btnBack = (Button) findViewById(R.id.pay_list_btn_back);
		// Runs once; if merId is missing from sp, an empty string is sent.
		QueryMerFeeInfoTask queryMerFeeInfoTask = new QueryMerFeeInfoTask();
		queryMerFeeInfoTask.execute(sp.getString("merId", ""));
		list_pays_tate.add(new PayState("全部交易", ""));
		list_pays_tate.add(new PayState("交易成功", "S"));
		list_pays_tate.add(new PayState("交易失败", "F"));
		list_pays_tate.add(new PayState("未付款", "I"));
		
		PullToRefreshLayout refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		//设置下拉刷新监听
		refresh_view.setOnRefreshListener(this);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		txt_pay_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPayStatePowWindow();
			}
		});
	}
	
	//显示交易状态信息
	private void showPayStatePowWindow() {			
		View view= LayoutInflater.from(payListActivity).inflate(R.layout.popwindow_layout, null);
		payStateListView = (ListView) view.findViewById(R.id.pop_listview);
		payStateListView.setAdapter(new PayStateAdapter(payListActivity, list_pays_tate));
		// Size is a fraction of the screen: on a 1080x1920 display, 1080/3 = 360 wide and 1920/5 =
		// 384 high. The last argument makes it focusable.
		pop_state = new PopupWindow(view,getScreenWidth(payListActivity) / 3, getScreenHeight(payListActivity) / 5, true);
		pop_state.setTouchable(true);
		pop_state.setTouchInterceptor(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		pop_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.tanchukuang));
		// Shifts left by width/13 (1080/13 = 83 px) and drops 26 px below the state label.
		pop_state.showAsDropDown(txt_pay_state, - getScreenWidth(payListActivity) / 13, 26);
		payStateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				pop_state.dismiss();
				// Resetting page and list before fetching makes the new filter's results replace
				// the old rows instead of appending to them.
				pageNum = 1;
				list_pay.clear();
				// Stored in the field so later refreshes and page loads keep the same filter.
				state = list_pays_tate.get(position).getPayCode();
				txt_pay_state.setText(list_pays_tate.get(position).getPayName());
				getData(state, feilv, pageNum);
			}
		});
	}
	
	//显示商户费率信息
	private void showFeiLvPowWindow() {			
		View view= LayoutInflater.from(payListActivity)
				.inflate(R.layout.popwindow_layout, null);
		feiLvListView = (ListView) view.findViewById(R.id.pop_listview);
		feiLvListView.setAdapter(new PayFeiLvAdapter(payListActivity, list_feilv));
		// Taller than the state popup (a third of the screen) because the channel list can be
		// longer.
		pop_feilv = new PopupWindow(view,getScreenWidth(payListActivity) / 3, getScreenHeight(payListActivity) / 3, true);
		pop_feilv.setTouchable(true);
		pop_feilv.setTouchInterceptor(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话，touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
			}
		});
		pop_feilv.setBackgroundDrawable(getResources().getDrawable(R.drawable.tanchukuang));
		// Anchored to the state label as well, but pushed right by a quarter of the width, e.g.
		// 270 px on 1080.
		pop_feilv.showAsDropDown(txt_pay_state, getScreenWidth(payListActivity) / 4, 26);
		feiLvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {				
				pop_feilv.dismiss();
				pageNum = 1;
				list_pay.clear();
				// Picking "全部通道" at index 0 gives an empty gateId, which removes the channel
				// filter.
				feilv = list_feilv.get(position).getGateId();
				getData(state, feilv, pageNum);
			}
		});
	}

	// Reads the default display's width in pixels through the deprecated Display API.
	@SuppressWarnings("deprecation")
	private static int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}

	@SuppressWarnings("deprecation")
	private static int getScreenHeight(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getHeight();
	}
	
	/*
	 * 向服务器获取交易列表数据
	 */
	private void getData(String payState, String feiLv, int page){
		String merId = sp.getString("merId", "");
		String loginId = sp.getString("loginId", "");
		String sessionId = sp.getString("sessionId", "");
		String endDate = CommUtil.getDate();
		String beginDate = CommUtil.getNextDate(endDate, -60);
		LoadTask loadTask = new LoadTask();
		// doInBackground reads these by position, so the order must stay: session, merId, loginId,
		// dates, state, channel, page, size.
		loadTask
				.execute(sessionId, merId,loginId,beginDate,endDate,payState,feiLv,
						String.valueOf(page), pageSize);
	}
	
	class LoadTask extends AsyncTask<String, Integer, Pay> {
		
		@Override
		protected void onPreExecute() {
			// Uses the dialog inherited from the base activity, the same one the fee task uses.
			dialog.setMessage("正在加载。。。");
			dialog.show();
		}
		
		@Override
		protected Pay doInBackground(String... params) {
			Pay rm = new Pay();
			try {
				HashMap<String, String> postMap = new HashMap<String, String>();
				postMap.put("sessionId", params[0]);
				postMap.put("merId", params[1]);
				postMap.put("beginDate", params[3]);
				postMap.put("endDate", params[4]);
				postMap.put("transStat", params[5]);
				postMap.put("gateId", params[6]);
				postMap.put("pageNum", params[7]);
				postMap.put("pageSize", params[8]);
				postMap.put("clientModel", android.os.Build.MODEL);
				String url1 = Constants.server_host + Constants.server_queryPayList_url;
				String result = HttpRequest.getResponse(url1, postMap);
				// HttpRequest's failure string becomes code 999, with the raw string kept as the
				// description.
				if ("999999".equals(result)) {
					rm.setRespCode("999");
					rm.setRespDesc(result);
				} else {
					// A malformed body throws here and falls into the catch below.
					rm = JSON.parseObject(result, Pay.class);
				}
				return rm;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception is also reported as 999, so onPostExecute shows the network
				// message.
				rm.setRespCode("999");
				rm.setRespDesc("");
				return rm;
			}
		}

		@Override
		protected void onPostExecute(Pay resultMap) {
			super.onPostExecute(resultMap);
			// hide, not dismiss, so the shared dialog can be shown again by the next task.
			dialog.hide();
			try {
				// The response code is not checked; an error result without order data throws here,
				// and the catch shows 网络异常 for a failed request (999), else the answer's
				// description, and leaves the list unchanged.
				list_pay.addAll(resultMap.getOrdersInfo());				
				// A new adapter over the same growing list, so appended pages stay visible.
				payListAdapter = new PayListAdapter(payListActivity, list_pay);
				pay_list_data_list.setAdapter(payListAdapter);
			} catch (Exception e) {
				showToast("999".equals(resultMap.getRespCode()) ? "网络异常" : resultMap.getRespDesc());
			}
		}
	}
	
	//查询费率
	class QueryMerFeeInfoTask extends AsyncTask<String, Integer, FeiLv> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("加载中...");
			dialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected FeiLv doInBackground(String... arg0) {
			FeiLv merFee = new FeiLv();
			try {
				HashMap<String, String> postMap = new HashMap<String, String>();
				postMap.put("merId", arg0[0]);
				String url1 = Constants.server_host + Constants.server_queryMerFeeInfo_url;
				String result = HttpRequest.getResponse(url1, postMap);
				System.out.println(result);
				if ("999999".equals(result)) {
					merFee.setRespCode("999");
					merFee.setRespDesc("网络异常");
				} else {
					merFee = JSON.parseObject(result, FeiLv.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
				merFee.setRespCode("998");
				merFee.setRespDesc("系统异常");
			}
			return merFee;
		}

		@Override
		protected void onPostExecute(FeiLv resultMap) {
			super.onPostExecute(resultMap);
			String respCode = resultMap.getRespCode();
			String respDesc = resultMap.getRespDesc();
			dialog.hide();
			// Only "000" counts as success; any other code just shows its description.
			if ("000".equals(respCode)) {
				list_feilv = resultMap.getMerFeeInfo();
				// Drops channels whose T0 and T1 states are both "N". The i-- keeps the shifted
				// next element from being skipped: for [N/N, Y/N], index 0 is removed, i goes back
				// to -1, then 0 checks Y/N.
				for (int i = 0; i < list_feilv.size(); i++) {
					if (list_feilv.get(i).getT0Stat().equals("N") &&list_feilv.get(i).getT1Stat().equals("N")) {
						list_feilv.remove(i);
						i--;
					}
				}
				// Added after filtering, so the all-channels entry is always kept at the top.
				list_feilv.add(0, new FeiLvList("", "全部通道", "", "","", ""));				
				// The listener is attached only here, so after a failed query the fee button does
				// nothing.
				btn_feilv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showFeiLvPowWindow();
					}
				});
			} else {
				showToast(respDesc);
			}
		}

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Cleared before fetching so the first page replaces the rows instead of being appended.
		list_pay.clear();
		// 信息刷新
		pageNum = 1;
		this.getData(state, feilv, pageNum);
		// 列表尚未加载成功时适配器为空
		if (payListAdapter != null) {
			// Redraws the emptied list at once; the new rows arrive later, when LoadTask binds a
			// fresh adapter.
			payListAdapter.notifyDataSetChanged();
		}
		// 刷新完成
		pullToRefreshLayout.refreshFinish(0);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Raised before fetching while the current filters stay, so the next page is appended to
		// list_pay.
		pageNum++;
		this.getData(state, feilv, pageNum);
		if (payListAdapter != null) {
			payListAdapter.notifyDataSetChanged();
		}
		// 加载完成
		pullToRefreshLayout.loadmoreFinish(0);
	}
}
