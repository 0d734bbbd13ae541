/*
 * Shows a merchant summary screen. On creation it binds the category rows and count labels, shows
 * a stored total amount, and starts the Merchants task, which fetches merchant counts from the
 * server. The task parses each category's direct and indirect counts into the activity's fields
 * off the UI thread. Its onPostExecute then writes those counts into the labels, or shows a toast
 * with the error text. Tapping a category row opens MerListActivity with a one-letter "nexttype"
 * from A to E, the back button finishes the activity, and onDestroy cancels the task.
 */
package cn.symelix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 我的商户页面
 * 
 *
 */
public class MyMerchantsActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_merchantNumber;
	private TextView textView443;
	private TextView textView453;
	private TextView tv_hh_jj;
	private TextView tv_hh_zj;
	private TextView tv_totalTrans;
	private TextView tv_yg_zj;
	private TextView tv_yg_jj;
	private TextView tv_lb_zj;
	private TextView tv_lb_jj;
	private TextView tv_dz_zj;
	private TextView tv_dz_jj;
	private Button btn_back;
	/**
	 * These are the five category rows. viewlb12 opens type D, and viewlb1, which is bound to
	 * R.id.viewlb123, opens type E, so the field names do not match the ids.
	 */
	private View viewyg, viewdz, viewlb, viewlb1, viewlb12;
	private MyMerchantsActivity myMerchantsActivity;
	private String merType;
	/**
	 * These are server counts kept as strings. A bare letter is a category total, suffix 1 is the
	 * direct count and suffix 2 is the indirect count, as the labels in onPostExecute show them.
	 * They are written only on a "000" response.
	 */
	private String merTypeA, merTypeB, merTypeC, merTypeD, merTypeA1, merTypeA2,
			merTypeB1, merTypeB2, merTypeC1, merTypeC2, merTypeD1, merTypeD2,
			merTypeE1, merTypeE2, merTypeE;
	/**
	 * This is the sum of the five category totals. It stays 0 until a "000" response is parsed.
	 */
	private int allNumber;
	Merchants merchants;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants);
		// onClick uses this reference as the context for the intents it builds.
		myMerchantsActivity = this;
		allActivity.add(myMerchantsActivity);
		// init must come after setContentView, because every findViewById in it searches the
		// layout set there.
		init();
	}

	private void init() {
		merType = sp.getString("merType", "");
		btn_back = (Button) findViewById(R.id.pay_list_btn_back);
		viewyg = findViewById(R.id.viewyg);
		viewdz = findViewById(R.id.viewdz);
		viewlb = findViewById(R.id.viewlb);
		viewlb12 = findViewById(R.id.viewlb12);
		viewlb1 = findViewById(R.id.viewlb123);
		btn_back.setOnClickListener(this);
		viewyg.setOnClickListener(this);
		viewdz.setOnClickListener(this);
		viewlb.setOnClickListener(this);
		viewlb1.setOnClickListener(this);
		viewlb12.setOnClickListener(this);

		tv_yg_zj = (TextView) findViewById(R.id.textView2);
		tv_yg_jj = (TextView) findViewById(R.id.textView3);
		tv_dz_zj = (TextView) findViewById(R.id.textView21);
		tv_dz_jj = (TextView) findViewById(R.id.textView31);
		tv_lb_zj = (TextView) findViewById(R.id.textView22);
		tv_lb_jj = (TextView) findViewById(R.id.textView32);

		SharedPreferences mySharedPreferences = getSharedPreferences("pos",
				Activity.MODE_PRIVATE);
		mySharedPreferences.getString("tgRecordSum", "0");
		tv_merchantNumber = (TextView) findViewById(R.id.merchantNumber);

		// The ids cross over here. tv_hh_jj on textView44 gets the type D indirect count, and
		// tv_hh_zj on textView45 gets the type D direct count.
		tv_hh_jj = (TextView) findViewById(R.id.textView44);
		tv_hh_zj = (TextView) findViewById(R.id.textView45);

		tv_totalTrans = (TextView) findViewById(R.id.totalTrans);
		// The value comes from the private "pos" preferences, and the label shows empty text if
		// "yEtotAmt" was never stored.
		tv_totalTrans.setText(mySharedPreferences.getString("yEtotAmt", ""));

		// textView453 shows the type E direct count and textView443 shows the type E indirect
		// count.
		textView453 = (TextView) findViewById(R.id.textView453);
		textView443 = (TextView) findViewById(R.id.textView443);
		merchants = new Merchants();
		// The empty string becomes the merStat request parameter. The task is kept in a field so
		// that onDestroy can cancel it.
		merchants.execute("");
	}

	/**
	 * Loads the merchant counts off the UI thread. The counts go into the activity's merType fields
	 * and the response code and description into the returned map; onPostExecute shows the
	 * description when the code is not "000", and the counts otherwise.
	 */
	class Merchants extends
			AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			// The map stays null only if the task was cancelled before it started, and then
			// onPostExecute does not run.
			HashMap<String, String> map = null;
			if (!isCancelled()) {
				map = new HashMap<String, String>();

				try {
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("merStat", params[0]);
					String url = Constants.server_host
							+ Constants.server_getNextUseNumByRef_url;
					String responseStr = HttpRequest.getResponse(url, param);
					// HttpRequest returns "999999" for a network failure. The map records that
					// case, and the fields are left unset.
					if ("999999".equals(responseStr)) {
						// 网络异常
						map.put("respCode", "999");
						map.put("respDesc", "网络异常");
					} else {
						// nextValue returns whatever JSON value the body starts with. A body that
						// is not an object fails the cast and ends in the "998" branch.
						JSONTokener jsonParser = new JSONTokener(responseStr);
						JSONObject jsonObj = (JSONObject) jsonParser
								.nextValue();
						String respCode = jsonObj.getString("respCode");
						map.put("respCode", respCode);
						map.put("respDesc", jsonObj.getString("respDesc"));
						Log.i("wang", "获取数据" + jsonObj.toString());
						// On any code other than "000", the count fields are not read.
						if (respCode.equals("000")) {
							merTypeA1 = jsonObj.getString("merTypeA1");
							merTypeB1 = jsonObj.getString("merTypeB1");
							merTypeC1 = jsonObj.getString("merTypeC1");
							merTypeA2 = jsonObj.getString("merTypeA2");
							merTypeB2 = jsonObj.getString("merTypeB2");
							merTypeC2 = jsonObj.getString("merTypeC2");
							merTypeD1 = jsonObj.getString("merTypeD1");
							merTypeD2 = jsonObj.getString("merTypeD2");
							merTypeE1 = jsonObj.getString("merTypeE1");
							merTypeE2 = jsonObj.getString("merTypeE2");
							merTypeA = jsonObj.getString("merTypeA");
							merTypeB = jsonObj.getString("merTypeB");
							merTypeC = jsonObj.getString("merTypeC");
							merTypeD = jsonObj.getString("merTypeD");
							merTypeE = jsonObj.getString("merTypeE");
							// The total covers only the five category counts, for example
							// 3+1+0+2+4 = 10. A non-numeric value throws NumberFormatException,
							// which lands in the catch below and is reported as "998".
							allNumber = Integer.parseInt(merTypeA)
									+ Integer.parseInt(merTypeB)
									+ Integer.parseInt(merTypeC)
									+ Integer.parseInt(merTypeD)
									+ Integer.parseInt(merTypeE);
						}
					}
				} catch (Exception e) {
					// This also catches JSONException from a missing key and ClassCastException
					// from the cast. Any parse failure is therefore reported as "998". Count
					// fields read before the failure keep their new values.
					e.printStackTrace();
					map.put("respCode", "998");
					map.put("respDesc", "系统异常");
				}
			}
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, String> returnMap) {
			super.onPostExecute(returnMap);
			// Any code other than "000" shows its description and leaves the labels unchanged.
			// That covers "999" from the network branch, "998" from the catch, and any server-side
			// code.
			if (!"000".equals(returnMap.get("respCode"))) {
				showToast(returnMap.get("respDesc"));
				return;
			}
			tv_yg_zj.setText("直接" + merTypeA1 + "人");
			tv_yg_jj.setText("间接" + merTypeA2 + "人");
			tv_dz_zj.setText("直接" + merTypeB1 + "人");
			tv_dz_jj.setText("间接" + merTypeB2 + "人");
			tv_lb_zj.setText("直接" + merTypeC1 + "人");
			tv_lb_jj.setText("间接" + merTypeC2 + "人");
			tv_hh_jj.setText("间接" + merTypeD2 + "人");
			tv_hh_zj.setText("直接" + merTypeD1 + "人");
			textView453.setText("直接" + merTypeE1 + "人");
			textView443.setText("间接" + merTypeE2 + "人");
			// Concatenating with the empty string turns the int total into text. Passing the int
			// directly would make setText treat it as a resource id.
			tv_merchantNumber.setText("" + allNumber);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also interrupts the background thread if the request is still running.
		merchants.cancel(true);
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// An exception while starting a screen is swallowed, so that tap then has no visible
		// effect.
		try {
			switch (v.getId()) {
			case R.id.viewyg:
				Intent intent = new Intent(myMerchantsActivity,
						MerListActivity.class);
				// MerListActivity receives the category letter as the "nexttype" extra. The cases
				// below map the rows to A through E in order.
				intent.putExtra("nexttype", "A");
				startActivity(intent);
				break;
			case R.id.viewdz:
				Intent intent1 = new Intent(myMerchantsActivity,
						MerListActivity.class);
				intent1.putExtra("nexttype", "B");
				startActivity(intent1);
				break;
			case R.id.viewlb:
				Intent intent2 = new Intent(myMerchantsActivity,
						MerListActivity.class);
				intent2.putExtra("nexttype", "C");
				startActivity(intent2);
				break;
			case R.id.viewlb12:
				Intent intent3 = new Intent(myMerchantsActivity,
						MerListActivity.class);
				intent3.putExtra("nexttype", "D");
				startActivity(intent3);
				break;
			case R.id.viewlb123:
				Intent intent4 = new Intent(myMerchantsActivity,
						MerListActivity.class);
				intent4.putExtra("nexttype", "E");
				startActivity(intent4);
				break;
			case R.id.pay_list_btn_back:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}

	}
}
