/*
 * Offers a higher upgrade tier with the same agreement-then-pay flow. onCreateView inflates
 * framwork4, and init reads merType, merId and merMoney from the "pos" preferences and wires
 * btn_sj. Tapping btn_sj shows the agreement sheet, and its confirm button picks an amount and
 * remark from merType. initMoney then sends the user to WebViewMoreoneActivity with a URL built
 * from those fields. Here D also has a price, and any letter other than A to D, including the
 * empty default, gets the toast.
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

public class SelectFragment4 extends Fragment implements OnClickListener {
	/**
	 * Cast from getActivity(); a host other than ShenjiActivity fails with ClassCastException when
	 * the view is created.
	 */
	private ShenjiActivity mainActivity;
	private SharedPreferences sp;
	private String merType;
	private String merId;
	private String money;
	private TextView tv_type;
	private Dialog xieyiDialog;
	private Button btn_tijiao;
	private View view;
	private ImageView imageView1;
	private CheckBox cbAgree;
	private String money_type;
	private String type;
	private Button btn_sj;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This local view shadows the field of the same name; init receives the local one and
		// never the field.
		View view = inflater.inflate(R.layout.framwork4, null);
		mainActivity = (ShenjiActivity) getActivity();

		init(view);

		return view;
	}

	private void init(View view) {
		sp = mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merType = sp.getString("merType", "");
		merId = sp.getString("merId", "");
		btn_sj = (Button) view.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		type = sp.getString("merMoney", "");
		// Both "6000" and "4000" produce the same sentence with the amount inserted. Other
		// merMoney values, or a missing key read as "", keep the layout's text.
		if(type.equals("6000")){
			tv_type.setText("在线付费"+type+"元，升级为金柚子合伙人，可享受：");
		}else if(type.equals("4000")){
			tv_type.setText("在线付费"+type+"元，升级为金柚子合伙人，可享受：");
		}
	}

	@Override
	public void onClick(View v) {
		// Any exception raised in a branch, such as while building the sheet or starting the
		// activity, is dropped without feedback to the user.
		try {
			switch (v.getId()) {
			case R.id.imageView1:
				xieyiDialog.dismiss();
				break;
			case R.id.btn_tx:
				// Without the tick, a toast is shown and nothing is dismissed.
				if (cbAgree.isChecked()) {
					// A and B pay 6398.00 with yzqb_ab_e, C pays 6000.00 with yzqb_c_e, and D pays
					// 4000.00 with yzqb_d_e. Every other value, including "", only toasts.
					if(merType.equals("A")){
						money="6398.00";
						money_type="yzqb_ab_e";
						initMoney();
					}else if(merType.equals("B")){
						money="6398.00";
						money_type="yzqb_ab_e";
						initMoney();
					}else if(merType.equals("C")){
						money="6000.00";
						money_type="yzqb_c_e";
						initMoney();
					}else if(merType.equals("D")){
						money="4000.00";
						money_type="yzqb_d_e";
						initMoney();
					}else{
						ToastUtils.showToast(mainActivity, "无需升到当前等级");
					}
					
				} else{
						ToastUtils.showToast(mainActivity, "请同意协议！！");
			}
				break;
			case R.id.btn_sj:
				// Every tap builds a new sheet and replaces the fields, so the close image and
				// confirm button refer to the latest one.
				view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_xieyi, null);
				btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
				btn_tijiao.setOnClickListener(this);
				cbAgree = (CheckBox) view.findViewById(R.id.checkBox1);
				imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				imageView1.setOnClickListener(this);
				xieyiDialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				xieyiDialog.setContentView(view);
				Window dialogWindow = xieyiDialog.getWindow();
				// Bottom-left gravity with full width and zero x and y places the sheet along the
				// bottom edge at full screen width.
				dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = LayoutParams.FILL_PARENT;
				lp.x = 0; // 新位置X坐标
				lp.y = 0; // 新位置Y坐标
				dialogWindow.setAttributes(lp);
				xieyiDialog.show();
				break;
			}
		} catch (Exception e) {}
	}

	private void initMoney() {
		// Dismissed before leaving so the sheet is gone on return.
		xieyiDialog.dismiss();
		// For merType "D" the query reads
		// ?merId=<merId>&transAmt=4000.00&gateId=eposgicp&upgradeRemark=yzqb_d_e&appId=<APPID>.
		String url=Constants.server_host+Constants.server_doMerUpgrade_url+"?merId="+merId+"&transAmt="+money+"&gateId=eposgicp&upgradeRemark="+money_type+"&appId="+Constants.APPID;
		Intent intent = new Intent(mainActivity, WebViewMoreoneActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "升级");
		intent.putExtra("showValue", money);
		intent.putExtra("back", "back");
		startActivity(intent);
	}
	
}
