/*
 * Shows the membership upgrade page for the merchant stored in the "pos" preferences and starts
 * the paid upgrade. onCreateView inflates the layout and init reads merType, merId and merMoney
 * from those preferences. The upgrade button is shown only for merType "D". Clicking it builds a
 * bottom agreement dialog whose submit button and close image call back into the same onClick.
 * Submit checks the agreement box, picks an amount and remark from merType, and initMoney closes
 * the dialog and opens a web view on the upgrade URL. The dialog fields are filled only by the
 * btn_sj branch, and any exception inside onClick is caught and dropped.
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
import android.view.ViewGroup;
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

public class SelectFragment7 extends Fragment implements View.OnClickListener {
	private View view;
	private SharedPreferences sp;
	/**
	 * Set by casting getActivity() in onCreateView, so this fragment must be hosted by a
	 * ShenjiActivity or the cast throws ClassCastException.
	 */
	private ShenjiActivity mainActivity;
	private Button btn_sj;
	private TextView tv_type;
	private String type;
	private String merType;
	private String merId;
	private Dialog xieyiDialog;
	private CheckBox cbAgree;
	private Button btn_tijiao;
	private ImageView imageView1;
	private String money;
	private String money_type;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.framwork4, null);
		mainActivity = (ShenjiActivity)this.getActivity();
		init(view);
		return view;
	}
	private void init(View view){
		sp=mainActivity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		merType=sp.getString("merType","");
		merId=sp.getString("merId","");
		btn_sj=(Button)view.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		tv_type=(TextView)view.findViewById(R.id.tv_type);
		// merMoney only picks the header text; with any value other than "6000", tv_type keeps its
		// layout text.
		type=sp.getString("merMoney","");
		if(type.equals("6000")){
			tv_type.setText("在线付费"+type+"元，升级为金柚子合伙人，可享受：");
		}else if(type.equals("6000")){
			tv_type.setText("在线付费"+type+"元，升级为金柚子合伙人，可享受：");
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout for the other merchant
		// types.
		if(merType.equals("D")){
			btn_sj.setVisibility(View.VISIBLE);
		}else{
			btn_sj.setVisibility(View.INVISIBLE);
		};
		
	}
	/**
	 * One listener serves the page button and both dialog controls, told apart by view id.
	 */
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Example: merType "C" with the box ticked sets money "6000.00" and money_type
			// "yzqb_ce" before initMoney. Types other than A to D get a toast instead.
			case R.id.btn_tx:
				
				if (cbAgree.isChecked()) {
					if (merType.equals("A")) {
						money = "6198.00";
						money_type="yzqb_ae";
						initMoney();
					} else if (merType.equals("B")) {
						money = "6198.00";
						money_type="yzqb_be";
						initMoney();
					} else if (merType.equals("C")) {
						money = "6000.00";
						money_type="yzqb_ce";
						initMoney();
					} else if (merType.equals("D")) {
						money = "4000.00";
						money_type="yzqb_de";
						initMoney();
					} else {

						ToastUtils.showToast(mainActivity, "无需升到当前等级");
					}
				} else {

					ToastUtils.showToast(mainActivity, "请同意协议！！");
				}
				break;
			case R.id.imageView1:
				xieyiDialog.dismiss();
				break;
			case R.id.btn_sj:
				// Each click inflates a new dialog view and overwrites cbAgree, btn_tijiao,
				// imageView1 and xieyiDialog, so later clicks refer to the newest dialog.
				view = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_xieyi, null);
				btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
				btn_tijiao.setOnClickListener(this);
				cbAgree = (CheckBox) view
						.findViewById(R.id.checkBox1);
				imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				imageView1.setOnClickListener(this);
				xieyiDialog = new Dialog(mainActivity, R.style.ActionSheetDialogStyle);
				xieyiDialog.setContentView(view);
				Window dialogWindow = xieyiDialog.getWindow();
				// Gravity plus MATCH_PARENT width and zero offsets make the dialog a full-width
				// sheet anchored to the bottom edge.
				dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.x = 0;
				lp.y = 0;
				dialogWindow.setAttributes(lp);
				xieyiDialog.show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Depends on money and money_type being set by the onClick branch just before. Values are
	 * appended as they are, so merId "M1" with the D branch yields
	 * "?merId=M1&transAmt=4000.00&gateId=eposgicp&upgradeRemark=yzqb_de&appId=" followed by
	 * Constants.APPID.
	 */
	private void initMoney() {
		xieyiDialog.dismiss();
		String url = Constants.server_host+
				Constants.server_doMerUpgrade_url
				+ "?merId=" + merId + "&transAmt=" + money
				+ "&gateId=eposgicp" + "&upgradeRemark=" + money_type
				+ "&appId=" + Constants.APPID;
		Intent intent = new Intent(mainActivity, WebViewMoreoneActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "升级");
		intent.putExtra("showValue", money);
		intent.putExtra("back", "back");
		startActivity(intent);
	}
}
