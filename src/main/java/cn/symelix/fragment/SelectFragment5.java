/*
 * Offers the lowest upgrade step through the same agreement-then-pay flow. onCreateView inflates
 * framwork2 and calls init, which reads merType and merId from the "pos" preferences. init shows
 * btn_sj only when merType is "B". Tapping btn_sj opens the agreement sheet, and its confirm
 * button chooses a 198.00 amount and a remark from merType. initMoney then opens
 * WebViewMoreoneActivity on a URL built from those fields. merType is read once, so the button's
 * visibility reflects the value held when the view was created.
 */
package cn.symelix.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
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

import cn.symelix.R;
import cn.symelix.ShenjiActivity;
import cn.symelix.WebViewMoreoneActivity;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;

public class SelectFragment5 extends Fragment implements OnClickListener {
	/**
	 * Cast from getActivity(); the fragment therefore requires a ShenjiActivity host.
	 */
	private ShenjiActivity mainActivity;
	private SharedPreferences sp;
	private String merType;
	private String merId;
	private View t1Layout;
	private String money;
	protected ProgressDialog dialog;
	private Dialog xieyiDialog;
	private Button btn_tijiao;
	private View view;
	private ImageView imageView1;
	private CheckBox cbAgree;
	private String money_type;
	private Button btn_fx;
	private Button btn_sj;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the root's layout_* attributes are not resolved against the
		// container.
		t1Layout = inflater.inflate(R.layout.framwork2, null);
		mainActivity = (ShenjiActivity) getActivity();

		init();

		return t1Layout;
	}

	private void init() {
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merType = sp.getString("merType", "");
		merId = sp.getString("merId", "");
		btn_fx = (Button) t1Layout.findViewById(R.id.btn_fx);
		btn_sj = (Button) t1Layout.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
		// INVISIBLE hides the button but keeps its space, so the rest of the layout does not
		// shift. An invisible view also takes no clicks.
		if(merType.equals("B")){
			btn_sj.setVisibility(View.VISIBLE);
		}else{
			btn_sj.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// A failing branch is swallowed here, leaving the screen unchanged with no message.
		try {
			switch (v.getId()) {
			case R.id.btn_sj:
				// A fresh sheet is inflated on every tap, and the fields then point at it for the
				// close and confirm clicks.
				view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_xieyi, null);
				btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
				btn_tijiao.setOnClickListener(this);
				cbAgree = (CheckBox) view.findViewById(R.id.checkBox1);
				imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				imageView1.setOnClickListener(this);
				xieyiDialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				xieyiDialog.setContentView(view);
				Window dialogWindow = xieyiDialog.getWindow();
				// Gravity, full width and zero offsets together anchor the sheet to the bottom
				// edge across the screen.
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
				// An unticked box only shows a toast; the sheet remains open.
				if (cbAgree.isChecked()) {
					// A and B both pay 198.00 but send different remarks, yzqb_ac and yzqb_bc. C,
					// D and E toast. Any other value, including "", does nothing.
					if(merType.equals("A")){
						money="198.00";
						money_type="yzqb_ac";
						initMoney();
					}else if(merType.equals("B")){
						money="198.00";
						money_type="yzqb_bc";
						initMoney();
					}else if(merType.equals("C")){
						ToastUtils.showToast(mainActivity, "无需升到当前等级");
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
		// The sheet is closed before the web view starts so it is not left showing behind it.
		xieyiDialog.dismiss();
		// For merType "B" the query becomes
		// ?merId=<merId>&transAmt=198.00&gateId=eposgicp&upgradeRemark=yzqb_bc&appId=<APPID>, with
		// values concatenated as they are.
		String url=Constants.server_host+Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt="+money+"&gateId=eposgicp&upgradeRemark="+money_type+"&appId="+Constants.APPID;
		Intent intent = new Intent(mainActivity, WebViewMoreoneActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "升级");
		intent.putExtra("showValue", money);
		intent.putExtra("back", "back");
		startActivity(intent);
	}

}
