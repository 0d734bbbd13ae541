/*
 * Collects the settlement bank, account holder name, ID number and card number, prefilling the
 * name and ID number with merName and certId from the "pos" preferences. Picking a bank from a
 * dialog sets bankName and bankCode together. toAuth validates the fields in a fixed order, writes
 * them to the "authenticationInfo" preferences and starts AuthenticationActivity2 with the values
 * as extras.
 */
package cn.symelix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.symelix.util.CommUtil;

public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener {
	
	private EditText textCardName,editCertNo,editCardNo;
	private Button bt_next, bt_back;
	private SharedPreferences sp;
	/**
	 * Both stay null until a bank is picked in showBankDialog, and toAuth refuses to continue
	 * while bankCode is empty.
	 */
	private String bankCode,bankName;
	private TextView textBankName;
	private SharedPreferences authenticationInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication1_layout);
		init();
	}

	private void init() {
		// authenticationInfo receives what toAuth saves, while pos only supplies the prefill
		// values, with empty strings when a key is absent.
		authenticationInfo = getSharedPreferences("authenticationInfo", Context.MODE_PRIVATE);
		sp = getSharedPreferences("pos", Context.MODE_PRIVATE);
		String merName = sp.getString("merName", "");
		String certId = sp.getString("certId", "");
		
		bt_next = (Button) findViewById(R.id.button1);
		bt_next.setOnClickListener(this);
		bt_back = (Button) findViewById(R.id.auth_btn_back);
		bt_back.setOnClickListener(this);
		
		editCertNo = (EditText) findViewById(R.id.reg2_edit_cert_no);
		textBankName = (TextView) findViewById(R.id.auth_text_bank_name);
		textBankName.setOnClickListener(this);
		textCardName = (EditText) findViewById(R.id.auth_text_card_name);
		textCardName.setOnClickListener(this);
		editCardNo = (EditText) findViewById(R.id.auth_edit_card_no);
		textCardName.setText(merName);
		editCertNo.setText(certId);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void toAuth() {
		String cardName = textCardName.getText().toString();
		String cardNo = editCardNo.getText().toString();
		String certNo = editCertNo.getText().toString();
		// Checks run in order and only the first failing one shows a toast. For example, an
		// unpicked bank is reported even when the ID number is also empty.
		if (bankCode == null || "".equals(bankCode)) {
			Toast.makeText(this, "请选择结算银行！", Toast.LENGTH_SHORT).show();
		} else if (certNo == null || "".equals(certNo)) {
			Toast.makeText(this, "请填写身份证号！", Toast.LENGTH_SHORT).show();
		} else if (cardName == null || "".equals(cardName)) {
			Toast.makeText(this, "请填写结算户主", Toast.LENGTH_SHORT).show();
		} else if (cardNo == null || "".equals(cardNo)) {
			Toast.makeText(this, "请填写结算卡号！", Toast.LENGTH_SHORT).show();
		} else if (certNo == null || "".equals(certNo)) {
			Toast.makeText(this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
		} else if (!CommUtil.isNumber(cardNo)) {
			Toast.makeText(this, "结算卡号格式不正确！", Toast.LENGTH_SHORT).show();
		} else if (!(certNo.length() == 18 || certNo.length() == 15)) {
			Toast.makeText(this, "请输入18位或15位正确的身份证号", Toast.LENGTH_SHORT).show();
		} else {
			SharedPreferences.Editor authEdit = authenticationInfo.edit();
			authEdit.putString("bankCode", bankCode);
			authEdit.putString("bankName", bankName);
			authEdit.putString("cardNo", cardNo);
			authEdit.putString("certNo", certNo);
			// commit writes synchronously, so the saved values are stored before the next screen
			// is started.
			authEdit.commit();
			final Intent intent = new Intent(AuthenticationActivity.this,AuthenticationActivity2.class);
			intent.putExtra("cardName", cardName);
			intent.putExtra("cardNo", cardNo);
			intent.putExtra("certNo", certNo);
			intent.putExtra("bankCode", bankCode);
			// This screen is not finished here, so it stays beneath the next one with its fields
			// kept.
			startActivity(intent);
		}
	}

	private void showBankDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AuthenticationActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setItems(R.array.bank_name, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The same index is used into bank_name and bank_code, so the two arrays must line
				// up entry for entry.
				bankName = getResources().getStringArray(R.array.bank_name)[which];
				bankCode = getResources().getStringArray(R.array.bank_code)[which];
				textBankName.setText(bankName);
			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.auth_text_bank_name:
			showBankDialog();
			break;
		case R.id.button1:
			toAuth();
			break;
		case R.id.auth_btn_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
