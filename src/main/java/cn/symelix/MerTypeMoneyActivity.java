/*
 * Shows a merchant upgrade screen. The intent extra "money_type" picks the heading, the web page
 * shown in the WebView and whether the commit button stays visible, while the current level
 * merType and merId come from the sp preferences. Pressing commit builds an agreement dialog. Once
 * its checkbox is ticked, its submit button sets a price and remark from the target code and
 * current level, then opens WebViewMoreoneActivity with an upgrade URL. initMoney dismisses
 * xieyiDialog, so the commit click must have created that dialog first.
 */
package cn.symelix;

import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;

/** 升级 */
public class MerTypeMoneyActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button btn_commit, btn_back, btn_tijiao;// 升级按钮
	/**
	 * Holds this same activity and serves as the Context for inflating layouts and for dialogs,
	 * toasts and intents.
	 */
	private MerTypeMoneyActivity mMerTypeMoneyActivity;
	private WebView webview;
	/**
	 * merType is the current level letter checked against A to E, and user_type is the target code
	 * from the intent; money and money_type are always set together just before initMoney reads
	 * them.
	 */
	private String merId, merType, user_type, money_type, money;
	private TextView tv_type_name;
	private ImageView iv_type;
	private CheckBox cbAgree;
	/**
	 * Created anew on every commit click, then read by the close icon handler and by initMoney.
	 */
	private Dialog xieyiDialog;
	private View view;
	private ImageView imageView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_typemoney);
		mMerTypeMoneyActivity = this;
		merType = sp.getString("merType", "");
		merId = sp.getString("merId", "");
		// The value read under the extra key "money_type" is kept in user_type; init and the
		// submit handler call equals on it, so it must be present here.
		user_type = getIntent().getStringExtra("money_type");
		init();

	}

	private void init() {
		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.acct_info_btn_back);
		btn_back.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.web_t);
		// Any page load that hits a certificate error is cancelled rather than continued.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		webview.getSettings().setDefaultTextEncodingName("gb2312");
		final WebSettings settings = webview.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		// Codes ending in c, d or e keep the commit button and are the only ones the submit
		// handler prices; "ab" and the codes ending in 1 hide the button, so those pages start no
		// payment. A code matching no branch leaves the heading unset and the WebView empty.
		if (user_type.equals("ab") ) {
			tv_type_name.setText("升级高级柚子用户");
			btn_commit.setVisibility(View.GONE);
			webview.loadUrl("http://www.shop.example:9999/gao.html");
		} else if (user_type.equals("ac")||user_type.equals("bc")) {
			tv_type_name.setText("升级铜柚子合伙人");
			webview.loadUrl("http://www.shop.example:9999/tong.html");
		} else if (user_type.equals("ad")||user_type.equals("bd")||user_type.equals("cd")) {
			tv_type_name.setText("升级银柚子合伙人");
			webview.loadUrl("http://www.shop.example:9999/yin.html");
		} else if (user_type.equals("ae")||user_type.equals("be")||user_type.equals("ce")||user_type.equals("de")) {
			tv_type_name.setText("升级金柚子合伙人");
			webview.loadUrl("http://www.shop.example:9999/jin.html");
		} else if(user_type.equals("a1")) {
			tv_type_name.setText("升级高级柚子用户");
			btn_commit.setVisibility(View.GONE);
			webview.loadUrl("http://www.shop.example:9999/gao.html");
		} else if (user_type.equals("b1")) {
			btn_commit.setVisibility(View.GONE);
			tv_type_name.setText("升级铜柚子合伙人");
			webview.loadUrl("http://www.shop.example:9999/tong.html");
		} else if (user_type.equals("c1")) {
			btn_commit.setVisibility(View.GONE);
			tv_type_name.setText("升级银柚子合伙人");
			webview.loadUrl("http://www.shop.example:9999/yin.html");
		}else if (user_type.equals("d1")) {
			btn_commit.setVisibility(View.GONE);
			tv_type_name.setText("升级金柚子合伙人");
			webview.loadUrl("http://www.shop.example:9999/jin.html");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acct_info_btn_back:
			finish();
			break;
		// The close icon exists only inside the agreement dialog's view, so xieyiDialog has
		// already been built when this case runs.
		case R.id.imageView1:
			xieyiDialog.dismiss();
			break;
		case R.id.btn_commit:
			// Each click inflates a fresh layout and dialog, and it replaces the submit button,
			// checkbox and close icon fields with the new views.
			view = LayoutInflater.from(mMerTypeMoneyActivity).inflate(
					R.layout.dialog_xieyi, null);
			btn_tijiao = (Button) view.findViewById(R.id.btn_tx);
			btn_tijiao.setOnClickListener(this);
			cbAgree = (CheckBox) view.findViewById(R.id.checkBox1);
			imageView1 = (ImageView) view.findViewById(R.id.imageView1);
			imageView1.setOnClickListener(this);
			xieyiDialog = new Dialog(mMerTypeMoneyActivity,
					R.style.ActionSheetDialogStyle);
			xieyiDialog.setContentView(view);
			Window dialogWindow = xieyiDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Full width, zero offsets and bottom-left gravity pin the dialog along the bottom
			// edge of the screen.
			lp.width = WindowManager.LayoutParams.FILL_PARENT;
			lp.x = 0;
			lp.y = 0;
			dialogWindow.setAttributes(lp);
			xieyiDialog.show();
			break;
		case R.id.btn_tx:
			// Nothing is priced until the agreement box is ticked, and the dialog stays open.
			if(!cbAgree.isChecked()){
				ToastUtils.showToast(mMerTypeMoneyActivity,"请同意协议！！");
				return;
			}
			// The last letter of the target code picks the pricing method: c goes to getypeMoneyB,
			// d to getypeMoneyC and e to getypeMoneyD. Any other code does nothing.
			if (user_type.equals("ac")||user_type.equals("bc")) {
				getypeMoneyB();
			} else if (user_type.equals("ad")||user_type.equals("bd")||user_type.equals("cd")) {
				getypeMoneyC();
			} else if (user_type.equals("ae")||user_type.equals("be")||user_type.equals("ce")||user_type.equals("de")) {
				getypeMoneyD();
			}
			
			break;
		}
	}

	/**
	 * Prices an e-ending target from the current level. For example, merType "C" gives 6000.00
	 * with remark yzqb_c_e. Any value other than A to D, including E or an empty string, only
	 * shows the toast.
	 */
	private void getypeMoneyD() {
		if (merType.equals("A")) {
			money = "6398.00";
			money_type = "yzqb_ab_e";
			initMoney();
		} else if (merType.equals("B")) {
			money = "6398.00";
			money_type = "yzqb_ab_e";
			initMoney();
		} else if (merType.equals("C")) {
			money = "6000.00";
			money_type = "yzqb_c_e";
			initMoney();
		} else if (merType.equals("D")) {
			money = "4000.00";
			money_type = "yzqb_d_e";
			initMoney();
		} else {
			ToastUtils.showToast(mMerTypeMoneyActivity, "无需升到当前等级");
		}
	}

	/**
	 * Prices a d-ending target: A and B share 2398.00, and C pays 2000.00. D and E get the toast,
	 * and any other value does nothing.
	 */
	private void getypeMoneyC() {
		if (merType.equals("A")) {
			money = "2398.00";
			money_type = "yzqb_ab_d";
			initMoney();
		} else if (merType.equals("B")) {
			money = "2398.00";
			money_type = "yzqb_ab_d";
			initMoney();
		} else if (merType.equals("C")) {
			money = "2000.00";
			money_type = "yzqb_c_d";
			initMoney();
		} else if (merType.equals("D")) {
			ToastUtils.showToast(mMerTypeMoneyActivity, "无需升到当前等级");
		} else if (merType.equals("E")) {
			ToastUtils.showToast(mMerTypeMoneyActivity, "无需升到当前等级");
		}
	}

	/**
	 * Prices a c-ending target: only A and B pay, at 398.00. C, D and E get the toast, and any
	 * other value does nothing.
	 */
	private void getypeMoneyB() {
		if (merType.equals("A")) {
			money = "398.00";
			money_type = "yzqb_ab_c";
			initMoney();
		} else if (merType.equals("B")) {
			money = "398.00";
			money_type = "yzqb_ab_c";
			initMoney();
		} else if (merType.equals("C")) {
			ToastUtils.showToast(mMerTypeMoneyActivity, "无需升到当前等级");
		} else if (merType.equals("D")) {
			ToastUtils.showToast(mMerTypeMoneyActivity, "无需升到当前等级");
		} else if (merType.equals("E")) {
			ToastUtils.showToast(mMerTypeMoneyActivity, "无需升到当前等级");
		}
	}
	//跳转到支付页面
	private void initMoney() {
		// Closes the agreement dialog, then builds the query from the fields. For example, level A
		// with a c-ending target yields transAmt=398.00&gateId=eposgicp&upgradeRemark=yzqb_ab_c.
		// The same money value is also passed as showValue.
		xieyiDialog.dismiss();
		String url = Constants.server_host
				+ Constants.server_doMerUpgrade_url + "?merId=" + merId
				+ "&transAmt=" + money + "&gateId=eposgicp" + "&upgradeRemark="
				+ money_type + "&appId=" + Constants.APPID;
		Intent intent = new Intent(mMerTypeMoneyActivity,
				WebViewMoreoneActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", "升级");
		intent.putExtra("showValue", money);
		intent.putExtra("back", "back");
		startActivity(intent);
	}

}
