/*
 * Shows an upgrade page inside ShenjiActivity and, once the user accepts an agreement sheet, opens
 * a web view to pay for the upgrade. onCreateView inflates framwork3 and calls init. init reads
 * merType, merId and merMoney from the "pos" SharedPreferences into fields that later clicks
 * depend on. Tapping btn_sj builds and shows the agreement sheet. Its close image dismisses the
 * sheet, and its btn_tx button picks an amount and remark from merType. initMoney then hands a
 * query URL built from those fields to WebViewMoreoneActivity.
 */
package cn.symelix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symelix.R;
import cn.symelix.ShenjiActivity;
import cn.symelix.WebViewMoreoneActivity;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;

public class SelectFragment3 extends Fragment implements OnClickListener {
	/**
	 * Cast from getActivity(), so hosting this fragment in any activity other than ShenjiActivity
	 * throws ClassCastException in onCreateView.
	 */
	private ShenjiActivity mainActivity;
	private SharedPreferences sp;
	/**
	 * Letter read once in init; onClick compares it with "A" to "E" to pick the price, and the
	 * empty default matches none of them.
	 */
	private String merType;
	private String merId;
	private View t1Layout;
	private String money;
	private TextView tv_type;
	private Dialog xieyiDialog;
	private Button btn_tijiao;
	private View view;
	private ImageView imageView1;
	private CheckBox cbAgree;
	private String money_type;
	private String type;
	private Button btn_fx;
	private Button btn_sj;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's own layout_* attributes are not applied
		// against the container.
		t1Layout = inflater.inflate(R.layout.framwork3, null);
		mainActivity = (ShenjiActivity) getActivity();
		init(t1Layout);
		return t1Layout;
	}
	private void init(View view) {
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merType = sp.getString("merType", "");
		merId = sp.getString("merId", "");
		// init looks views up through the t1Layout field rather than its parameter; both are the
		// same object because onCreateView assigns the field before calling init.
		btn_fx = (Button) t1Layout.findViewById(R.id.btn_fx);
		btn_sj = (Button) t1Layout.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
		tv_type = (TextView) t1Layout.findViewById(R.id.tv_type);
		// getString returns the "" default when the key is absent, so equals never meets null.
		// Only "2000" replaces tv_type's text; any other value leaves the layout's text in place.
		type = sp.getString("merMoney", "");
		if(type.equals("2000")){
			tv_type.setText("在线付费"+type+"元，或者先成为铜柚子合伙人再推广5个铜柚子合伙人升级为银柚子合伙人，可享受：");
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		sp.getString("merType", "");
	}

	@Override
	public void onClick(View v) {
		// Every exception is swallowed, so a click before the dialog exists (null xieyiDialog or
		// checkbox) fails silently.
		try {
			switch (v.getId()) {
			case R.id.btn_sj:
				// Each tap inflates a fresh sheet and overwrites view, cbAgree, imageView1 and
				// xieyiDialog, so later close and confirm clicks act on the most recent sheet.
				view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_xieyi, null);
				btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
				// The sheet's buttons share this fragment's listener, so every click is routed
				// through the same switch on view id.
				btn_tijiao.setOnClickListener(this);
				cbAgree = (CheckBox) view.findViewById(R.id.checkBox1);
				imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				imageView1.setOnClickListener(this);
				xieyiDialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				xieyiDialog.setContentView(view);
				Window dialogWindow = xieyiDialog.getWindow();
				// Bottom-left gravity, together with full width and zero offsets, pins the sheet
				// flush against the bottom edge across the whole screen.
				dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = LayoutParams.FILL_PARENT;
				lp.x = 0; // 新位置X坐标
				lp.y = 0; // 新位置Y坐标
				dialogWindow.setAttributes(lp);
				xieyiDialog.show();
				break;
			case R.id.imageView1:
				xieyiDialog.dismiss();
				break;
			case R.id.btn_tx:
				// The box must be ticked; otherwise a toast is shown and the sheet stays open.
				if (cbAgree.isChecked()) {
					// A and B both pay 2398.00 with remark yzqb_ab_d, and C pays 2000.00 with
					// yzqb_c_d. D and E only get a toast. Any other value, including the empty
					// default, does nothing and leaves the sheet open.
					if(merType.equals("A")){
						money="2398.00";
						money_type="yzqb_ab_d";
						initMoney();
					}else if(merType.equals("B")){
						money="2398.00";
						money_type="yzqb_ab_d";
						initMoney();
					}else if(merType.equals("C")){
						money="2000.00";
						money_type="yzqb_c_d";
						initMoney();
					}else if(merType.equals("D")){
						ToastUtils.showToast(mainActivity, "无需升到当前等级");
					}else if(merType.equals("E")){
						ToastUtils.showToast(mainActivity, "无需升到当前等级");
					}
				} else{
					ToastUtils.showToast(mainActivity, "请同意协议！！");
			}
				break;
			}
		} catch (Exception e) {}
	}

	private void initMoney() {
		// Closing the sheet first means it is no longer showing when the user returns from the web
		// view.
		xieyiDialog.dismiss();
		// Fields are concatenated as they are. For merType "C" this yields
		// ...?merId=<merId>&transAmt=2000.00&gateId=eposgicp&upgradeRemark=yzqb_c_d&appId=<APPID>
		// after the host and path constants.
		String url=Constants.server_host+Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt="+money+"&gateId=eposgicp&upgradeRemark="+money_type+"&appId="+Constants.APPID;
		Intent intent = new Intent(mainActivity, WebViewMoreoneActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "升级");
		// showValue carries the same amount string that went into transAmt.
		intent.putExtra("showValue", money);
		intent.putExtra("back", "back");
		startActivity(intent);
	}
	
}
