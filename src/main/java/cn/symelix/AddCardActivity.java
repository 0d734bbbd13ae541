/*
 * Binds a bank card to the merchant stored in shared preferences. On creation it reads the stored
 * authentication status and, unless it is "S", shows a dialog offering to leave or to open
 * real-name authentication. The user picks a bank from a resource list, which sets bankCode, and
 * types a card number. setCard validates both before starting BankCardBindTask with merId, bank
 * code, card number, holder name and card type "J". The task posts the form off the UI thread and
 * turns the reply into a respCode/respDesc map, which onPostExecute turns into a success dialog, a
 * re-login dialog or a toast.
 */
package cn.symelix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dialog.CustomDialog;
import cn.symelix.http.HttpRequest;
import cn.symelix.util.CommUtil;
import cn.symelix.util.Constants;
import cn.symelix.util.ToastUtils;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 新增银行卡
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds this activity so the anonymous dialog listeners and the task can use it as context and
	 * call finish on it.
	 */
	private AddCardActivity addCardActivity;
	private TextView textCardName;
	private EditText editCardNo;
	private TextView textBankName;
	private Button mBack;
	private Button auth_btn_next;

	/**
	 * Authentication status read from preferences in initView; only "S" lets the screen be used
	 * without the blocking dialog.
	 */
	private String isAuthentication;
	/**
	 * Set only by the bank picker, from the bank_code array at the same index as the chosen name;
	 * setCard refuses to submit while it is null or empty.
	 */
	private String bankCode;
	private String cardType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		allActivity.add(this);

		initView();
	}

	// 页面初始化
	private void initView() {
		addCardActivity = this;

		isAuthentication = sp.getString("isAuthentication", "");

		mBack = (Button) findViewById(R.id.back);
		textBankName = (TextView) findViewById(R.id.auth_text_bank_name);
		textCardName = (TextView) findViewById(R.id.auth_text_card_name);
		editCardNo = (EditText) findViewById(R.id.auth_edit_card_no);
		auth_btn_next = (Button) findViewById(R.id.auth_btn_next);

		mBack.setOnClickListener(this);
		textBankName.setOnClickListener(this);
		auth_btn_next.setOnClickListener(this);

		// The holder name is filled from the stored merName and sent unchanged as openAcctName.
		textCardName.setText(sp.getString("merName", ""));

		// 判断是否已实名认证
		if (!"S".equals(isAuthentication)) {
			CustomDialog.Builder builder = new CustomDialog.Builder(
					addCardActivity);
			builder.setIsfalse(false);
			builder.setTitle("提示");
			builder.setMessage("您未实名认证，暂时不可以添加银行卡！");
			builder.setPositiveButton("返回",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							addCardActivity.finish();
						}
					});
			builder.setNegativeButton("我要实名",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choosing authentication starts that screen but leaves this one open
							// beneath it.
							Intent i = new Intent(addCardActivity,
									AuthenticationActivity.class);
							addCardActivity.startActivity(i);
						}

					});
			builder.create().show();
		}
	}

	/**
	 * 绑定银行卡请求
	 */
	private void setCard() {

		String cardName = textCardName.getText().toString();
		String cardNo = editCardNo.getText().toString();

		// Checks run in order and stop at the first failure: empty, 30 or more characters, 12 or
		// fewer, non-numeric, then no bank chosen. So a 16-digit number passes the length checks,
		// while exactly 12 or exactly 30 digits are rejected.
		if (cardNo == null || "".equals(cardNo)) {
			showToast("请填写银行卡号！");
		} else if (cardNo.length() >= 30) {
			showToast("银行卡号长度大于30位！");
		} else if (cardNo.length() <= 12) {
			showToast("银行卡号长度小于12位！");
		} else if (!CommUtil.isNumber(cardNo)) {
			showToast("银行卡号格式不正确！");
		} else if (bankCode == null || "".equals(bankCode)) {
			showToast("请选择所属银行！");
		} else {
			String merId = sp.getString("merId", "");

			BankCardBindTask bankCardBindTask = new BankCardBindTask();
			// Parameter order matters: doInBackground reads indexes 0 to 4 as merId, openBankId,
			// openAcctId, openAcctName and cardType.
			bankCardBindTask.execute(new String[] { merId, bankCode, cardNo,
					cardName, "J" });
		}
	}

	@Override
	public void onClick(View v) {
		// An exception from any handler is printed and swallowed, so a failing click leaves the
		// screen open.
		try {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.auth_text_bank_name: // 弹出银行
				showBankDialog();
				break;
			case R.id.auth_btn_next:
				setCard();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示银行列表
	private void showBankDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(R.array.bank_name,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the tapped row; the name and code arrays are read at the same
						// index, so the two resources must keep the same order and length.
						String bankName = getResources().getStringArray(
								R.array.bank_name)[which];
						bankCode = getResources().getStringArray(
								R.array.bank_code)[which];
						textBankName.setText(bankName);
					}
				});
		builder.show();
	}

	class BankCardBindTask extends AsyncTask<String, Integer, HashMap<String, String>> {

		@Override
		protected void onPreExecute() {
			// The progress dialog stays up until onPostExecute hides it.
			dialog.setMessage("正在添加,请稍候...");
			dialog.show();
		}

		@Override
		protected HashMap<String, String> doInBackground(String... params) {

			HashMap<String, String> returnMap = new HashMap<String, String>();

			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("merId", params[0]);
				map.put("openBankId", params[1]);
				map.put("openAcctId", params[2]);
				map.put("openAcctName", params[3]);
				map.put("cardType", params[4]);
				String requestUrl = Constants.server_host
						+ Constants.server_bankCardBind_url;
				String responseStr = HttpRequest.getResponse(requestUrl, map);

				// A reply of "999999" is reported as a network error with code 999; any other
				// reply is parsed as a JSON object whose respCode and respDesc are copied.
				if ("999999".equals(responseStr)) {
					returnMap.put("respCode", "999");
					returnMap.put("respDesc", "网络异常");
				} else {
					JSONTokener jsonParser = new JSONTokener(responseStr);
					JSONObject jsonObj = (JSONObject) jsonParser.nextValue();

					String respCode = jsonObj.getString("respCode");
					String respDesc = jsonObj.getString("respDesc");

					returnMap.put("respCode", respCode);
					returnMap.put("respDesc", respDesc);
				}
			} catch (Exception e) {
				// A request or parsing failure, including a missing key or a reply that is not a
				// JSON object and fails the cast, yields code 998.
				e.printStackTrace();
				returnMap.put("respCode", "998");
				returnMap.put("respDesc", "系统异常"); // 调用接口异常
			}

			return returnMap;
		}

		/**
		 * 加载结果Map中数据到界面
		 */
		@Override
		protected void onPostExecute(HashMap<String, String> resultMap) {

			dialog.hide();

			String respCode = resultMap.get("respCode");
			String respDesc = resultMap.get("respDesc");
			// Only "000" counts as success; the activity then returns RESULT_OK to its caller and
			// closes.
			if ("000".equals(respCode)) { // 绑定银行卡成功
				CustomDialog.Builder builder = new CustomDialog.Builder(addCardActivity);
				builder.setTitle("提示");
				builder.setIsfalse(true);
				builder.setMessage("添加银行卡成功！");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setResult(RESULT_OK);
								finish();
							}
						});
				builder.create().show();
			} else if ("008".equals(respCode)) {
				CustomDialog.Builder builder = new CustomDialog.Builder(addCardActivity);
				builder.setTitle("提示");
				builder.setIsfalse(false);
				builder.setMessage(respDesc);
				builder.setPositiveButton("重新登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								Intent intent = new Intent(addCardActivity,
										LoginActivity.class);
								startActivity(intent);
								finish();
							}
						});
				builder.create().show();
			} else {
				// Every other code, including the local 998 and 999, shows respDesc as a toast and
				// leaves the form open for another try.
				ToastUtils.showToast(addCardActivity, respDesc);
			}
		}

	}
}
