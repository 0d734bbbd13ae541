/*
 * Lists rebate (激励金) records for the last 90 days, ten per page, with three filter buttons plus
 * pull-to-refresh and load-more. Every request uses a new RebateListTask. The task reads the
 * shared rebateLevel and the passed page number, parses one page of rows into its own list, and
 * echoes the page number back. onPostExecute, on the UI thread, appends those rows to itemArr,
 * updates the summary line, and picks a message from the response code and row count. Filter
 * changes and refreshes reset pageNum to 1, clear the list and cancel the running task before
 * starting a new one.
 */
package cn.symelix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.galdatix.refresh.PullToRefreshLayout;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.CommUtil;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends BaseActivity implements
        PullToRefreshLayout.OnRefreshListener {

    private SimpleAdapter simpleAdapter;
    /**
     * Backing list of simpleAdapter. It is changed only on the UI thread: cleared in the click and
     * refresh handlers, and appended in onPostExecute.
     */
    private ArrayList<HashMap<String, String>> itemArr = new ArrayList<HashMap<String, String>>();

    /**
     * pageSize is sent as the string "10". beginDate and endDate are set once in onCreate and
     * reused by every request.
     */
    private String pageSize = "10", merId, beginDate, endDate,typename;

    /**
     * Page number of the next request: reset to 1 by a filter change or a refresh, and incremented
     * by load-more.
     */
    private int pageNum = 1;
    private TextView tv_onetype;
    
    private Button btn_dl,btn_yj,btn_dj;
    
    /**
     * Each request needs a fresh RebateListTask because an AsyncTask can execute only once. This
     * field holds the latest one so a new filter, a refresh and onDestroy can cancel it.
     */
    private RebateListTask mRebateListTask = new RebateListTask();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
  
		
        setSwipeBackEnabled(false);

        TextView tv_all = (TextView) findViewById(R.id.tv_all);
        // sp is not declared here, so it comes from the superclass. A missing merId is sent as an
        // empty string.
        merId = sp.getString("merId", "");

        ListView mListView = (ListView) findViewById(R.id.listView_fanyong);

        PullToRefreshLayout ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        ptrl.setOnRefreshListener(this);
        
        /**
         * 顶部
         */
        tv_all.setText("共分享"+sp.getString("tgRecordSum", "")+"用户");
        
        tv_onetype = (TextView) findViewById(R.id.tv_oneshare);
        
        // Prefix of the summary line; it matches the default filter, whose rebateLevel is "".
        typename="全部用户";
        
        btn_dl = (Button) findViewById(R.id.rd_dl);
        btn_yj = (Button) findViewById(R.id.yi_yh);
        btn_dj = (Button) findViewById(R.id.dj_yh);
        
     	// The query window ends at the date from CommUtil.getDate, and beginDate is derived from
     	// it with an offset of -90 days.
     	endDate= CommUtil.getDate();
     	beginDate = CommUtil.getNextDate(endDate, -90);
     	
     	// This task starts before simpleAdapter is assigned. Its onPostExecute is posted to the
     	// main thread, so it cannot run until onCreate has returned and the adapter exists.
     	mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum),pageSize);

     	
        // Maps each row's keys to the item views in order, for example "transDate" to tv_time and
        // "rebateRate" to tv_type.
        simpleAdapter = new SimpleAdapter(
                this,
                itemArr,
                R.layout.item_fanyong,
                new String[] { "transDate", "transAmt", "rebateAmt","transMerName", "rebateRate" },
                new int[] { R.id.tv_time, R.id.tv_ed, R.id.tv_lr, R.id.tv_jy,R.id.tv_type });
        mListView.setAdapter(simpleAdapter);
	}

    /**
     * The three filter cases differ only in rebateLevel ("" for 全部用户, "1" for 一级用户, "0" for 代理商),
     * the summary prefix, and which button gets the highlighted background.
     */
    public void myOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: // 返回
                finish();
                break;
            case R.id.rd_dl: 
            	// The task reads rebateLevel in doInBackground when it builds the request, so the
            	// field must be set before the new task is started.
            	rebateLevel="";
                typename="全部用户";
                // Switching the filter restarts at page 1, empties the list and cancels the task
                // still running, so results from the old filter are not mixed in.
                pageNum = 1;
                if (itemArr.size() != 0) {
                    itemArr.clear();
                    simpleAdapter.notifyDataSetChanged();
                }
                btn_dl.setBackgroundResource(R.color.bg_color);
                btn_yj.setBackgroundResource(R.color.whilte);
                btn_dj.setBackgroundResource(R.color.whilte);
                // Cancelling a task that has already finished does nothing; the field is then
                // replaced with a new task, since each AsyncTask can run only once.
                mRebateListTask.cancel(true);
                mRebateListTask = new RebateListTask();
                mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum),pageSize);
                break;
            case R.id.yi_yh: 
                rebateLevel="1";
                typename="一级用户";
                pageNum = 1;
                if (itemArr.size() != 0) {
                    itemArr.clear();
                    simpleAdapter.notifyDataSetChanged();
                }
                btn_dl.setBackgroundResource(R.color.whilte);
                btn_yj.setBackgroundResource(R.color.bg_color);
                btn_dj.setBackgroundResource(R.color.whilte);
                mRebateListTask.cancel(true);
                mRebateListTask = new RebateListTask();
                mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum),pageSize);
                break;
            case R.id.dj_yh: 
                rebateLevel="0";
                typename="代理商";
                pageNum = 1;
                if (itemArr.size() != 0) {
                    itemArr.clear();
                    simpleAdapter.notifyDataSetChanged();
                }
                btn_dl.setBackgroundResource(R.color.whilte);
                btn_yj.setBackgroundResource(R.color.whilte);
                btn_dj.setBackgroundResource(R.color.bg_color);
                mRebateListTask.cancel(true);
                mRebateListTask = new RebateListTask();
                mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum),pageSize);
                break;
        }
    }

    /**
     * Same reset as a filter change but keeps the current rebateLevel. refreshFinish is called
     * right away, before any result arrives.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageNum = 1;
        if (itemArr.size() != 0) {
            itemArr.clear();
            simpleAdapter.notifyDataSetChanged();
        }
        mRebateListTask.cancel(true);
        mRebateListTask = new RebateListTask();
        mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum),pageSize);
        pullToRefreshLayout.refreshFinish(0);
    }
    
    /**
     * "" requests all levels; myOnclick sets "1" or "0" for the other two filters.
     */
    private String rebateLevel="";

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // An empty list sends no request and keeps its page number.
        if (itemArr.size() != 0) {
            // For example, with page 1 already shown, pageNum becomes 2 and "2" is sent. The task
            // echoes it back, so onPostExecute treats the reply as a later page.
            pageNum++;
            simpleAdapter.notifyDataSetChanged();
            mRebateListTask = new RebateListTask();
            mRebateListTask.execute(merId, beginDate, endDate,String.valueOf(pageNum),pageSize);
        }
        // The load-more indicator is closed right away, not when the page arrives.
        pullToRefreshLayout.loadmoreFinish(0);
    }


    /**
     * Fetches one page for the given parameters and keeps the parsed rows in its own list until
     * onPostExecute.
     */
    private class RebateListTask extends
            AsyncTask<String, Integer, HashMap<String, String>> {
        /**
         * Per-task rows: a cancelled task does not run onPostExecute, so its rows never reach
         * itemArr.
         */
        private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
        }

        /**
         * @param params
         * params[0]:merId,params[1]:beginDate,params[2]:endDate,params[3]:pageNum,params[4]:pageSize
         */
        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> result;

            while (true) {
                // A cancelled task returns null here without sending a request.
                if (isCancelled())
                    return null;

                result = new HashMap<String, String>();
                String respCode = "";
                String respDesc = "";
                try {

                    HashMap<String, String> rsMap = new HashMap<String, String>();
                    rsMap.put("merId", params[0]);
                    rsMap.put("beginDate", params[1]);
                    rsMap.put("endDate", params[2]);
                    rsMap.put("pageNum", params[3]);
                    rsMap.put("pageSize", params[4]);
                    rsMap.put("rebateLevel", rebateLevel);
                    rsMap.put("clientModel", Build.MODEL);
                    // The requested page number is stored in the result so onPostExecute can tell
                    // the first page from later ones.
                    result.put("pageNum", params[3]);

                    String urlStr = Constants.server_host
                            + Constants.server_queryRebateInList_url;
                    String responseStr = HttpRequest.getResponse(urlStr, rsMap);
                    // HttpRequest's "999999" response becomes code "999" with 获取信息异常!.
                    if ("999999".equals(responseStr)) {
                        result.put("respCode", "999");
                        result.put("respDesc", "获取信息异常!");
                        return result;
                    }
                    JSONObject jsonObj = new JSONObject(responseStr);

                    respCode = jsonObj.getString("respCode");
                    respDesc = jsonObj.getString("respDesc");
                    int recordSum = 0;
                    if (respCode.equals("000")) {
                        // A totalNum of zero or less skips the array, so recordSum stays 0.
                        int totalNum = Integer.parseInt(jsonObj.getString("totalNum")); 
                        if (totalNum > 0) {
                            JSONArray tempArray = jsonObj
                                    .getJSONArray("ordersInfo");
                            for (int i = 0; i < tempArray.length(); i++) {
                                HashMap<String, String> dataMap = new HashMap<String, String>();
                                JSONObject tempObj = tempArray.getJSONObject(i);
                                
                                // recordSum ends as the number of rows on this page. For example,
                                // 7 entries give "7", and an empty later page gives "0", which
                                // leads to 已无更多记录!.
                                recordSum = tempArray.length();
                                
                                // Joins the date, reformatted with bars, and the time, reformatted
                                // with colons, by CommUtil into one "transDate" cell.
                                dataMap.put("transDate", CommUtil.addBarToDateString(tempObj.getString("transDate"))
                				+" "+ CommUtil.addColonToTimeString(tempObj.getString("transTime")));
                                dataMap.put("transAmt", tempObj.getString("transAmt"));
                                dataMap.put("rebateAmt",
                                        tempObj.getString("rebateAmt"));
                                dataMap.put("transMerName", CommUtil.addUser(tempObj.getString("transMerName")));
                                dataMap.put("rebateRate", tempObj.getString("rebateRate"));
                                
                                // Rows go to the adapter's list in onPostExecute, on the UI thread.
                                rows.add(dataMap);
                            }
                            
                        } 
                    }
                    // A non-"000" reply may lack these keys; they are then null, as for "999".
                    result.put("totalRebateAmt",jsonObj.optString("totalRebateAmt", null));
                    result.put("totalNum",
                            jsonObj.optString("totalNum", null));

                    result.put("respCode", respCode);
                    result.put("respDesc", respDesc);
                    result.put("recordSum", String.valueOf(recordSum));

                    return result;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply gives "999" with an empty description, so the toast in
                    // onPostExecute shows empty text.
                    result.put("respCode", "999");
                    result.put("respDesc", "");
                    return result;
                }
            }
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            super.onPostExecute(result);

            // Adds the rows read during doInBackground and refreshes the list, whatever the
            // response code.
            itemArr.addAll(rows);
            simpleAdapter.notifyDataSetChanged();
            String respCode = result.get("respCode");
            String respDesc = result.get("respDesc");
            String recordSum = result.get("recordSum");
            String pageNum = result.get("pageNum");
            String totalNum = result.get("totalNum");
            String totalRebateAmt = result.get("totalRebateAmt");
            
            // When totalNum and totalRebateAmt are absent ("999", or a reply without them), "null"
            // is shown.
            tv_onetype.setText(typename+totalNum+"笔\n累计激励金"+totalRebateAmt+"元");

			/**
			 * 响应码008需重新登录
			 */
			if ("008".equals(respCode)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TestActivity.this);
				builder.setTitle("提示");
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(TestActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();
						}
					});
				builder.create().show();
			} else if (!"000".equals(respCode)) {

				// Any other non-"000" code, such as "999", shows respDesc as a toast.
				ToastUtils
						.showToast(TestActivity.this,
								respDesc);
			} else {
				// On "000" with zero rows, the first page shows 还没有激励金记录 and later pages show
				// 已无更多记录!. Pages that have rows show no message.
				boolean isFirstPage = true;
				if (!pageNum.equals("1")) {
					isFirstPage = false;
				}
				if (isFirstPage) {
					if ("0".equals(recordSum)) {
						showToast("还没有激励金记录");
					}
				} else {
					if ("0".equals(recordSum)) {
						showToast("已无更多记录!");
					}
				}
			}
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest task so it does not post rows or dialogs after the activity is
        // destroyed.
        mRebateListTask.cancel(true);
        dialog.dismiss();
    }
}
