/*
 * Hosts the five-tab main screen. Each tab layout click goes through onClick to setTabSelection,
 * which resets every tab's icon and text color, highlights the chosen tab and puts a new fragment
 * into main_viewArea. onCreate picks the starting tab from the isAuthentication extra and may
 * prompt for real-name authentication. It then either shows a full-screen image popup or queries
 * recent messages at once with ShowMessageTask; closing the popup starts that same query.
 * VersionTask is started at the end of every onCreate and stores the popupStat and popupPath
 * values from the version response in shared preferences, which a later onCreate reads to decide
 * on the popup.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dialog.CustomDialog;
import cn.galdatix.activity.FriendsFragment1;
import cn.symelix.fragment.MainT1Fragment;
import cn.symelix.fragment.MainT2Fragment;
import cn.symelix.fragment.MainT3Fragment;
import cn.symelix.fragment.MainT4Fragment;
import cn.symelix.fragment.MainT5Fragment;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.CommUtil;
import cn.symelix.util.Constants;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * POS中心 主界面
 */
@SuppressLint("ShowToast")
public class MainActivity extends BaseActivity implements View.OnClickListener {

	protected static final String APPURL = null;
	/**
	 * Shared image options: memory cache on, disk cache off, and bitmaps drawn with corners
	 * rounded by a radius of 20 through RoundedBitmapDisplayer.
	 */
	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(20)).cacheOnDisk(false).build();
	private FragmentManager fragmentManager;
	private MainT1Fragment mainT1Fragment;
	private MainT2Fragment mainT2Fragment;
	private MainT3Fragment mainT3Fragment;
	private MainT4Fragment mainT4Fragment;
	private MainT5Fragment mainT5Fragment;
	private CustomDialog.Builder builder; 
	private MainActivity mainActivity;
	private View mainT1Layout;
	private View mainT2Layout;
	private View mainT3Layout;
	private View mainT4Layout;
	private View mainT5Layout;
	private ImageView mainT1Image;
	private ImageView mainT2Image;
	private ImageView mainT3Image;
	private ImageView mainT4Image;
	private ImageView mainT5Image;
	private TextView mainT1Text;
	private TextView mainT2Text;
	private TextView mainT3Text;
	private TextView mainT4Text;
	private TextView mainT5Text;
	/**
	 * Sent to ShowMessageTask as params[5] and params[6]; with pageNum 1 and pageSize 10 the query
	 * asks for the first ten messages.
	 */
	private int pageNum=1;
	private String pageSize = "10";
	/**
	 * Written by ShowMessageTask.doInBackground on the worker thread with the msgCon of the first
	 * returned message, and read in onPostExecute on the UI thread; it stays null when no message
	 * came back.
	 */
	private String showMessage;
	private FriendsFragment1 fragment1;
	/**
	 * Popup switch and image address read from preferences in onCreate; popupPath is the Glide
	 * load source in showDialog.
	 */
	private String popupPath,popupStat;

	/**
	 * Built by showDialog and dismissed through the iv_close case of onClick.
	 */
	private Dialog liveDialog;
	private View view_dialog;
	private ImageView iv_live,iv_close;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//disable slip back
		setSwipeBackEnabled(false);
		
		// The fragment manager must be set and the views bound before setTabSelection(0), which
		// uses both.
		fragmentManager = getSupportFragmentManager();
		mainActivity = MainActivity.this;
		initViews();
		setTabSelection(0);

		// A missing or empty extra becomes "1", which matches none of the cases below, so the
		// first tab stays selected and no authentication prompt appears.
		String isAuthentication = getIntent().getStringExtra("isAuthentication");
		if(TextUtils.isEmpty(isAuthentication)) isAuthentication = "1";

		// The "sjhhr" value switches to tab index 3 and skips both the authentication prompt and
		// the popup or message step; the version check still runs.
		if(isAuthentication.equals("sjhhr")){
			
			setTabSelection(3);
		}else{
		
		// Only "A" or "F" shows the prompt; its positive button just dismisses it and its negative
		// button opens Authentication1.
		if ("A".equals(isAuthentication) || "F".equals(isAuthentication)) {
			
			 
			CustomDialog.Builder builder = new CustomDialog.Builder(mainActivity);
			builder.setIsfalse(true);
			builder.setTitle("提示");
			builder.setMessage("您未提交实名认证，是否立即实名！");
			
			builder.setPositiveButton("暂不实名", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("我要实名", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(mainActivity, Authentication1.class);
					mainActivity.startActivity(i);
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		
		// These keys are read before this launch's VersionTask runs, so the popup decision uses
		// what an earlier response stored. With nothing stored, the empty default fails the "Y"
		// check and messages are queried at once.
		popupStat=sp.getString("popupStat", "");
		popupPath=sp.getString("popupPath", "");
		// Any value ending in "Y" shows the popup; the message query then waits until the popup's
		// close button is tapped.
		if (popupStat.endsWith("Y")) {
			showDialog();
		} else {
			showMessage();
		}
		
		
		}
		
		// 版本更新
		VersionTask versionTask = new VersionTask();
		// Runs on a background thread; its result only updates preferences and does not change
		// this screen.
		versionTask.execute();


	}
	
	/**
	 * Shows a prompt only when the GPS provider is off; confirming opens the system location
	 * settings with request code 0.
	 */
	private void initGPS() {
		LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);  
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)){  
        	CustomDialog.Builder dialog = new CustomDialog.Builder(
			MainActivity.this);
			dialog.setIsfalse(true);
			dialog.setMessage("请打开GPS获取位置信息!");
			dialog.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(
						DialogInterface arg0,
						int arg1) {
						Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 0);
						arg0.dismiss();
					}
			});
			dialog.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0,
							int arg1) {
					arg0.dismiss();
					}
			});
			dialog.create().show();  
        }
	}


	private void showDialog(){
		// Inflated with no parent because the view becomes the dialog's whole content.
		view_dialog = LayoutInflater.from(mainActivity).inflate(R.layout.lay_live, null);
		liveDialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
		liveDialog.setCancelable(false);
		iv_live=(ImageView) view_dialog.findViewById(R.id.iv_live);
		iv_close=(ImageView) view_dialog.findViewById(R.id.iv_close);
		// Both caches are skipped, so the image at popupPath is fetched again each time;
		// banner_default fills the view while loading and on failure.
		Glide.with(this).load(popupPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.banner_default).error(R.drawable.banner_default).into(iv_live);
		// The close button goes through the activity's shared onClick, whose iv_close case
		// dismisses the dialog and then starts the message query.
		iv_close.setOnClickListener(this);
		liveDialog.setContentView(view_dialog);
		Window dialogWindow = liveDialog.getWindow();
		// Match-parent width and height with zero offsets make the dialog window cover the screen.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		liveDialog.show(); 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back launches the home screen in a new task, so the app moves out of view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			

			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			startActivity(mHomeIntent);
			
		}
		return false;
	}

	private void initViews() {
		mainT1Layout = findViewById(R.id.main_t1_layout);
		mainT2Layout = findViewById(R.id.main_t2_layout);
		mainT3Layout = findViewById(R.id.main_t3_layout);
		mainT4Layout = findViewById(R.id.main_t4_layout);
		mainT5Layout = findViewById(R.id.main_t5_layout);

		mainT1Image = (ImageView) findViewById(R.id.main_t1_image);
		mainT2Image = (ImageView) findViewById(R.id.main_t2_image);
		mainT3Image = (ImageView) findViewById(R.id.main_t3_image);
		mainT4Image = (ImageView) findViewById(R.id.main_t4_image);
		mainT5Image = (ImageView) findViewById(R.id.main_t5_image);
		
		mainT1Text = (TextView) findViewById(R.id.main_t1_text);
		mainT2Text = (TextView) findViewById(R.id.main_t2_text);
		mainT3Text = (TextView) findViewById(R.id.main_t3_text);
		mainT4Text = (TextView) findViewById(R.id.main_t4_text);
		mainT5Text = (TextView) findViewById(R.id.main_t5_text);

		mainT1Layout.setOnClickListener(this);
		mainT2Layout.setOnClickListener(this);
		mainT3Layout.setOnClickListener(this);
		mainT4Layout.setOnClickListener(this);
		mainT5Layout.setOnClickListener(this);

		
		 // Colors the title bar yellow once the views are bound.
		 CommUtil.TitleBar(mContext, R.color.yellow);

	}

	@Override
	public void onClick(View v) {
		// One listener serves the five tab layouts and the popup's close button; the tab layouts
		// map in order to indexes 0 to 4.
		switch (v.getId()) {
		case R.id.main_t1_layout:
			setTabSelection(0);
			break;
		case R.id.main_t2_layout:
			setTabSelection(1);
			break;
		case R.id.main_t3_layout:
			setTabSelection(2);
			break;
		case R.id.main_t4_layout:
			setTabSelection(3);
			break;
		case R.id.main_t5_layout:
			setTabSelection(4);
			break;
		case R.id.iv_close:
			// The message query is deferred to here when onCreate showed the popup.
			liveDialog.dismiss();
			showMessage();
			break;
		default:
			break;
		}
	}

	private void showMessage() {
		String merId = sp.getString("merId",  "");
		String loginId = sp.getString("loginId",  "");
		String sessionId = sp.getString("sessionId", "");
		String endDate = CommUtil.getDate();
		String beginDate = CommUtil.getNextDate(endDate, -7);
			
		ShowMessageTask showMessageTask = new ShowMessageTask();
		showMessageTask.execute(sessionId, merId, loginId, beginDate, endDate,String.valueOf(pageNum), pageSize);
	}


	/**
	 * 根据传入的index参数来设置选中的tab页
	 * 
	 * @param index
	 *            每个tab页对应的下标，0到4。
	 */
	@SuppressLint("NewApi")
	private void setTabSelection(int index) {
		// Every tab is reset before one is highlighted, so indexes 0 to 4 leave exactly one tab
		// looking selected. Any other index leaves all tabs unselected and commits a transaction
		// that only hides fragments.
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// Each case builds a new fragment and replaces whatever is in main_viewArea, so a tab's
		// fragment starts fresh on every selection instead of being reused.
		switch (index) {
		case 0:
			mainT1Image.setImageResource(R.drawable.shouye_di);
			mainT1Text.setTextColor(Color.parseColor("#efa300"));
			mainT3Fragment = new MainT3Fragment();
			transaction.replace(R.id.main_viewArea, mainT3Fragment);
			break;
		case 1:
			mainT2Image.setImageResource(R.drawable.yingxiaoquandj);
			mainT2Text.setTextColor(Color.parseColor("#efa300"));
			// The feed fragment is configured from constants: an endpoint of server_host plus the
			// article path, the agent id, a file path string, a title, and yellow and white
			// colors.
			String url = Constants.server_host+Constants.server_queryFriendArticle_url;
			String agentId = Constants.server_agent_id;
			String file_path="cn.yqbpos";
			String title="营销圈";
			int allColor=R.color.yellow;
			int textColor=R.color.whilte;
			fragment1 = new FriendsFragment1(url, agentId, file_path, title, allColor, textColor,false);
			transaction.replace(R.id.main_viewArea, fragment1);
			break;
		case 2:
			mainT3Image.setImageResource(R.drawable.fenxiang_dj);
			mainT3Text.setTextColor(Color.parseColor("#efa300"));
			mainT3Fragment = new MainT3Fragment();
			transaction.replace(R.id.main_viewArea, mainT3Fragment);
			break;
		case 3:
			mainT4Image.setImageResource(R.drawable.fenxiang_dj);
			mainT4Text.setTextColor(Color.parseColor("#efa300"));
			mainT4Fragment = new MainT4Fragment();
			transaction.replace(R.id.main_viewArea, mainT4Fragment);
			break;
		case 4:
			mainT5Image.setImageResource(R.drawable.wode_dj);
			mainT5Text.setTextColor(Color.parseColor("#efa300"));
			mainT5Fragment = new MainT5Fragment();
			transaction.replace(R.id.main_viewArea, mainT5Fragment);
			break;
		}
		// Committing here applies the hides and the replace together.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	@SuppressLint("NewApi")
	private void clearSelection() {
		mainT1Image.setImageResource(R.drawable.shouye_wdj);
		mainT1Text.setTextColor(Color.parseColor("#82858b"));
		
		mainT2Image.setImageResource(R.drawable.yingxiaoquan);
		mainT2Text.setTextColor(Color.parseColor("#82858b"));
		
		mainT3Image.setImageResource(R.drawable.fenxiang_wdj);
		mainT3Text.setTextColor(Color.parseColor("#82858b"));
		
		mainT4Image.setImageResource(R.drawable.fenxiang_wdj);
		mainT4Text.setTextColor(Color.parseColor("#82858b"));
		
		mainT5Image.setImageResource(R.drawable.wode_wdj);
		mainT5Text.setTextColor(Color.parseColor("#82858b"));
	}

	/**
	 * 将Fragment置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments that were already created are hidden; null fields were never added.
		if (mainT1Fragment != null) {
			transaction.hide(mainT1Fragment);
		}
		if (mainT2Fragment != null) {
			transaction.hide(mainT2Fragment);
		}
		if (mainT4Fragment != null) {
			transaction.hide(mainT4Fragment);
		}
		if (mainT5Fragment != null) {
			transaction.hide(mainT5Fragment);
		}
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image popup can only be closed by its button, so it is closed here with the screen.
		if (liveDialog != null) {
			liveDialog.dismiss();
		}
	}
	
	class VersionTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {
			String response;
			try {
				
				// The request carries the agent id and an app type of android to the version
				// address.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("agentId", Constants.server_agent_id);
				map.put("appType", "android");
				
				String requestUrl = Constants.server_host
						+ Constants.server_version_url;
				response = HttpRequest.getResponse(requestUrl, map);

				System.out.println("http:"+response);

			} catch (Exception e) {
				e.printStackTrace();
				// The string 999999 marks a failed request, so onPostExecute can skip parsing.
				response = "999999";

			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {

			try {

				if(!"999999".equals(result)){
					JSONTokener jsonParser = new JSONTokener(result);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

					// The same "pos" preferences file as the sp field read in onCreate.
					SharedPreferences sp = getSharedPreferences("pos", Context.MODE_PRIVATE);  
					SharedPreferences.Editor editor = sp.edit();

					// getString throws when a key is absent, so a response missing respCode,
					// versionId or appUrl jumps to the catch and stores no popup values.
					jsonObj.getString("respCode");
					jsonObj.getString("versionId");
					jsonObj.getString("appUrl");
					String popupStat = jsonObj.getString("popupStat");
					String popupPath = jsonObj.getString("popupPath");
					// Both popup values are saved with commit, which writes synchronously, and the
					// next onCreate reads them.
					editor.putString("popupStat", popupStat);
					editor.putString("popupPath", popupPath);
					editor.commit();

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	class ShowMessageTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {

		}
		
		@Override
		protected HashMap<String, String> doInBackground(String... params) {
			String respCode;
			String respDesc;
			int recordSum;
			HashMap<String, String> returnMap = new HashMap<String, String>();

			try {

				HashMap<String, String> map = new HashMap<String, String>();
				// Indexes follow the order used in showMessage: 0 session, 1 merchant, 3 and 4
				// dates, 5 page number, 6 page size.
				map.put("sessionId", params[0]);
				map.put("merId", params[1]);
				map.put("beginDate", params[3]);
				map.put("endDate", params[4]);
				map.put("pageNum", params[5]);
				map.put("pageSize", params[6]);
				map.put("clientModel", Build.MODEL);

				// The requested page number is echoed back in the result map.
				returnMap.put("pageNum", params[5]);
				
				String requestUrl = Constants.server_host
						+ Constants.server_queryMsgList_url;

				String response = HttpRequest.getResponse(requestUrl, map);

				// A 999999 reply becomes code 999 with that string as the description, which
				// onPostExecute shows in a toast.
				if("999999".equals(response)){
					respCode = "999";
					respDesc = response;

					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}else{
					JSONTokener jsonParser = new JSONTokener(response);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

					respCode = jsonObj.getString("respCode");
					respDesc = jsonObj.getString("respDesc");
					recordSum = 0;
					// Only code 000 with a positive totalNum reads ordersInfo. For example,
					// totalNum 3 with three entries gives recordSum 3 and sets showMessage from
					// entry 0.
					if (respCode.equals("000")) {
						int totalNum = Integer.parseInt(jsonObj
								.getString("totalNum"));

						if (totalNum > 0) {

							JSONArray tempArray = jsonObj
									.getJSONArray("ordersInfo");

							JSONObject tempObj = tempArray.getJSONObject(0);

							recordSum = tempArray.length();

							showMessage=tempObj.getString("msgCon");
						}
					}

					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
					returnMap.put("recordSum", String.valueOf(recordSum));
				}

				
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a JSON error or a non-numeric totalNum, yields code 999
				// with an empty description, so the toast shows no text.
				respCode = "999";
				respDesc = "";

				returnMap.put("respCode", respCode);
				returnMap.put("respDesc", respDesc);
			}

			return returnMap;
		}
		
		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {
			super.onPostExecute(resultMap);

			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");

			// A successful reply shows a dialog only when showMessage holds non-blank text; any
			// other code toasts respDesc.
			if("000".equals(respCode)){
					if (null != showMessage && !showMessage.trim().equals("")) {
					
						// The message dialog's builder is kept in the shared builder field.
						builder = new CustomDialog.Builder(mainActivity);
						builder.setIsfalse(true);
						builder.setTitle("消息提示");
						builder.setMessage(showMessage);
						builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
			}else{
				Toast.makeText(mainActivity, respDesc, Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
}
