/*
 * Shows the merchant's daily, monthly and total transaction amounts and the available balance.
 * Cached values from the "pos" preferences fill the screen at once, then InitTask sends two
 * requests one after the other: first the amounts, with payType "tot", then the balance, with
 * acctType "PAY0". Both replies are merged into one map. On "000" the views are updated and the
 * values are written back to the same preferences for the next visit. Any other code opens a
 * dialog whose button leads to LoginActivity.
 */
package cn.symelix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 统计界面
 */
public class Statistics_Activity extends BaseActivity {

	/**
	 * Kept so the anonymous dialog listener in InitTask can use the activity as a Context, because
	 * inside that listener `this` is the listener itself.
	 */
	private Statistics_Activity sActivity;
	private TextView tv_today, tv_by, tv_yue, tv_z;
	private String merId;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statistics_sctivity);
		allActivity.add(this);
		sActivity = this;
		init();
	}

	/**
	 * Each view is first filled from the cached "pos" values, or an empty string if none is
	 * stored, so the screen is not blank while the request runs.
	 */
	private void init() {
		sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
		merId = sp.getString("merId", "");
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_today.setText(sp.getString("dayTransAmt", ""));
		tv_z = (TextView) findViewById(R.id.tv_zs);
		tv_by = (TextView) findViewById(R.id.tv_by);
		tv_by.setText(sp.getString("monthTransAmt", ""));
		tv_yue = (TextView) findViewById(R.id.tv_yue);
		tv_yue.setText(sp.getString("PAY0_avlBal", ""));
		tv_z.setText(sp.getString("totTransAmt", ""));

		// merId goes to the task as params[0]. If no merId is stored, an empty string is sent.
		InitTask initTask = new InitTask();
		initTask.execute(merId);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 按钮的点击监听事件
	 */
	public void MyonClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.btn_tx:
				Intent intent = new Intent(this,Liq1Activity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the inherited loading dialog that InitTask shows and hides, so it is not left
		// open once the activity is gone.
		dialog.dismiss();
	}

	/**
	 * Shows the loading dialog, runs both queries off the UI thread, then hides the dialog and
	 * shows either the values or an error dialog.
	 */
	class InitTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			dialog.setMessage("数据加载中...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			String urlStr;
			String responseStr;
			HashMap<String, String> result = null;

			String respCode = "";
			String respDesc = "";

			try {
				result = new HashMap<String, String>();

				HashMap<String, String> rsMap = new HashMap<String, String>();
				rsMap.put("merId", params[0]);
				rsMap.put("payType", "tot");

				urlStr = Constants.server_host
						+ Constants.server_queryHisPayAmt_url;
				responseStr = HttpRequest.getResponse(urlStr, rsMap);

				// A response of "999999" from HttpRequest is treated as a network failure and
				// becomes code "999" with 网络异常. Any parse or missing-key exception becomes "998"
				// instead.
				if ("999999".equals(responseStr)) {
					result.put("respCode", "999");
					result.put("respDesc", "网络异常");
					return result;
				}

				JSONTokener jsonParser = new JSONTokener(responseStr);
				JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

				respCode = jsonObj.getString("respCode");
				respDesc = jsonObj.getString("respDesc");
				result.put("respCode", respCode);
				result.put("respDesc", respDesc);

				// A server code other than "000" ends the task here, keeping the server's own code
				// and description.
				if (!respCode.equals("000"))
					return result;

				result.put("totTransAmt", jsonObj.getString("totTransAmt"));
				result.put("dayTransAmt", jsonObj.getString("dayTransAmt"));
				result.put("monthTransAmt", jsonObj.getString("monthTransAmt"));

			} catch (Exception e) {
				e.printStackTrace();
				result.put("respCode", "998");
				result.put("respDesc", "系统异常");
				return result;
			}

			// The second stage overwrites respCode and respDesc. For example, if the amounts
			// return "000" and the balance call returns "999999", the final code is "999": the
			// amount keys stay in the map, but onPostExecute shows the error dialog instead of the
			// values.
			try {
				HashMap<String, String> rqMap = new HashMap<String, String>();
				rqMap.put("merId", params[0]);
				rqMap.put("acctType", "PAY0");
				responseStr = HttpRequest.getResponse(Constants.server_host
						+ Constants.server_queryMerBal_url, rqMap);

				if ("999999".equals(responseStr)) {
					result.put("respCode", "999");
					result.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

					respCode = jsonObj.getString("respCode");
					respDesc = jsonObj.getString("respDesc");
					result.put("respCode", respCode);
					result.put("respDesc", respDesc);
					// The three balance keys are added only on "000", so the PAY0_* entries are
					// absent on any other code.
					if (respCode.equals("000")) {
						result.put("PAY0_acctBal", jsonObj.getString("acctBal"));
						result.put("PAY0_frzBal", jsonObj.getString("frzBal"));
						result.put("PAY0_avlBal", jsonObj.getString("avlBal"));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				result.put("respCode", "998");
				result.put("respDesc", "系统异常");

			}
			return result;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> result) {
			// Hidden rather than dismissed; onDestroy dismisses it.
			dialog.hide();
			String respCode = result.get("respCode");
			String respDesc = result.get("respDesc");

			// Every non-"000" code, including the local "998" and "999", ends up here. Confirming
			// starts LoginActivity without finishing this screen.
			if (!"000".equals(respCode)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						sActivity);
				builder.setTitle("系统异常");
				builder.setMessage(respDesc);
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Intent i = new Intent(sActivity,
										LoginActivity.class);
								sActivity.startActivity(i);
							}
						});

				builder.create().show();

			} else {

				tv_today.setText(result.get("dayTransAmt"));
				tv_by.setText(result.get("monthTransAmt"));
				tv_yue.setText(result.get("PAY0_avlBal"));
				tv_z.setText(result.get("totTransAmt"));

				try {

					// This local sp shadows the field but opens the same "pos" file. commit writes
					// synchronously, so init reads these values the next time the screen opens.
					SharedPreferences sp = getSharedPreferences("pos",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("PAY0_acctBal", result.get("PAY0_acctBal"));
					editor.putString("PAY0_frzBal", result.get("PAY0_frzBal"));
					editor.putString("PAY0_avlBal", result.get("PAY0_avlBal"));
					editor.putString("monthTransAmt",
							result.get("monthTransAmt"));
					editor.putString("dayTransAmt", result.get("dayTransAmt"));
					editor.putString("totTransAmt", result.get("totTransAmt"));
					editor.commit();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
