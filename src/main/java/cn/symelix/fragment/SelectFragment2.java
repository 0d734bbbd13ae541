/*
 * Runs a merchant upgrade flow behind an agreement dialog. init reads the merchant type and id
 * from the "pos" preferences and listens on two buttons. Tapping btn_sj builds a bottom dialog
 * whose submit button and close image also report back to onClick. Submitting with the agreement
 * box checked picks an amount and remark from the merchant type and calls initMoney. initMoney
 * closes the dialog and opens WebViewMoreoneActivity on a server upgrade URL, and the dialog
 * fields it uses exist only after btn_sj has been tapped.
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

public class SelectFragment2 extends Fragment implements OnClickListener {
	private View t1Layout;
	private View view;
	private SharedPreferences sp;
	private ShenjiActivity mainActivity;
	private String merId;
	private Button btn_sj;
	private Button btn_fx;
	private String merType;
	private Dialog xieyiDialog;
	private CheckBox cbAgree;
	private Button btn_tijiao;
	private ImageView imageView1;
	private String money;
	private String money_type;
	protected ProgressDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		t1Layout = inflater.inflate(R.layout.framwork2, null);
		// The host must be a ShenjiActivity, or this cast throws ClassCastException.
		mainActivity = (ShenjiActivity) getActivity();

		init();

		return t1Layout;
	}

	private void init() {
		sp = mainActivity.getSharedPreferences("pos",
				Context.MODE_PRIVATE);
		// The empty default keeps merType non-null, so the equals calls in onClick cannot throw;
		// an empty type matches no branch.
		merType = sp.getString("merType", "");
		merId = sp.getString("merId", "");
		btn_fx = (Button) t1Layout.findViewById(R.id.btn_fx);
		btn_sj = (Button) t1Layout.findViewById(R.id.btn_sj);
		btn_sj.setOnClickListener(this);
		btn_fx.setOnClickListener(this);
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
		// Any exception raised in a branch is caught and discarded, so a failure ends the tap
		// without any message.
		try {
			switch (v.getId()) {

			case R.id.btn_sj:
				// 升级商户
				view = LayoutInflater.from(mainActivity).inflate(
						R.layout.dialog_xieyi, null);
				btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
				// The dialog's submit button and close image use this same listener, which is why
				// their ids have cases in this switch.
				btn_tijiao.setOnClickListener(this);
				cbAgree = (CheckBox) view
						.findViewById(R.id.checkBox1);
				imageView1 = (ImageView) view.findViewById(R.id.imageView1);
				imageView1.setOnClickListener(this);
				xieyiDialog = new Dialog(mainActivity,
						R.style.ActionSheetDialogStyle);
				// xieyiDialog设置布局
				xieyiDialog.setContentView(view);
				Window dialogWindow = xieyiDialog.getWindow();
				// Bottom-left gravity, full width (FILL_PARENT equals MATCH_PARENT) and zero
				// offsets make the dialog span the bottom edge of the screen.
				dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = LayoutParams.FILL_PARENT;
				lp.x = 0;
				lp.y = 0;
				dialogWindow.setAttributes(lp);
				xieyiDialog.show();
				break;
			case R.id.imageView1:
				// This assumes btn_sj was tapped first; otherwise xieyiDialog is null and the NPE is
				// swallowed.
				xieyiDialog.dismiss();
				break;
			case R.id.btn_tx:
				// Submission requires the agreement box; without it the toast shows and the method
				// returns before merType is examined.
				if (cbAgree.isChecked()) {
				} else {
					ToastUtils.showToast(mainActivity, "请同意协议！！");
					return;
				}
				// Types A and B both map to amount "398.00" with remark "yzqb_ab_c". C, D and E
				// only show a toast, and any other value does nothing.
				if (merType.equals("A")) {
					money = "398.00";
					money_type = "yzqb_ab_c";

				initMoney();
				} else if (merType.equals("B")) {
					money = "398.00";
					money_type = "yzqb_ab_c";

					initMoney();
				} else if (merType.equals("C")) {
					ToastUtils.showToast(mainActivity, "无需升到当前等级");
				} else if (merType.equals("D")) {
					ToastUtils.showToast(mainActivity, "无需升到当前等级");
				} else if (merType.equals("E")) {
					ToastUtils.showToast(mainActivity, "无需升到当前等级");
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
		}

	}

	private void initMoney() {
		// xieyiDialog is set whenever this runs, because initMoney is only called from the btn_tx
		// case and btn_tx exists only in the dialog built by the btn_sj case.
		xieyiDialog.dismiss();
		// Worked example: merId "M1" with the A/B values gives
		// "?merId=M1&transAmt=398.00&gateId=eposgicp&upgradeRemark=yzqb_ab_c&appId=<app id>".
		String url = Constants.server_host + Constants.server_doMerUpgrade_url
				+ "?merId=" + merId + "&transAmt=" + money + "&gateId="
				+ "eposgicp" + "&upgradeRemark=" + money_type + "&appId="
				+ Constants.APPID;

		Intent i6 = new Intent(mainActivity, WebViewMoreoneActivity.class);

		i6.putExtra("url", url);
		i6.putExtra("title", "升级");
		i6.putExtra("showValue", money);
		i6.putExtra("back", "back");

		// Started with the fragment's own startActivity rather than CircularAnimUtil, and the
		// amount also travels separately in the showValue extra.
		startActivity(i6);

	}

}
