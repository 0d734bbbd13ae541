/*
 * Scans a bank card through BankCardActivity, shows the recognised bank name, number and rectified
 * image, and forwards them to Authentication3. initView wires the two buttons and the card image,
 * whose click starts the scan with request code 1. onActivityResult fills the views and stores the
 * decoded bitmap as the image view's tag. IntoBank later reads that tag, the edited card number
 * and the bank name, and maps the name to a code through the parallel bank_name and bank_code
 * arrays. It then saves the bitmap under the app's files directory and starts the next screen,
 * passing on cardName and cardNo received from the previous one.
 */
package cn.symelix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.symelix.util.ConvertUtil;

import com.sensetime.bankcard.BankCard;
import com.sensetime.bankcard.BankCardActivity;

import java.io.IOException;

/**
 * 扫描银行卡页面
 * 
 */
public class Authentication2 extends BaseActivity implements View.OnClickListener {
	/**
	 * Path of the app's private files directory, set in initView and used as the prefix for the
	 * saved card image file.
	 */
	private String resourcePath = null;
	private Authentication2 authentication2;
	private Button bt_back;
	private Button bt_next;
	private TextView bankNameTextView;
	private EditText cardNumberTextView;
	private ImageView bankcardImageView;
	/**
	 * Always 0 in the shown code; it is sent to the scanner as the scan rectangle offset.
	 */
	private int scanRectOffset;
	/**
	 * Set in IntoBank from the bank_code entry at the same index as the shown bank name.
	 */
	private String bankCode;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication2);
		initView();
	}

	private void initView() {
		resourcePath = this.getFilesDir().getPath();

		authentication2 = this;
		bt_next = (Button) findViewById(R.id.btn_bank_next);
		bt_next.setOnClickListener(this);
		bt_back = (Button) findViewById(R.id.btn_back_bank);
		bt_back.setOnClickListener(this);

		scanRectOffset = 0;

		cardNumberTextView = (EditText) this.findViewById(R.id.card_number);
		bankNameTextView = (TextView) this.findViewById(R.id.bank_name);
		bankcardImageView = (ImageView) this.findViewById(R.id.card_image);

		// Only bankcardImageView gets this listener, so the orientation and offset extras below
		// are added on every click in the shown code.
		final View.OnClickListener scanButtonOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent scanIntent = new Intent(Authentication2.this.authentication2, BankCardActivity.class);
				// BackDrawable为scan任务展示Activity的背景图像
				scanIntent.putExtra("com.sensetime.card.backDrawable", R.drawable.scan_back);
				// 打开或关闭卡片校正功能
				scanIntent.putExtra("com.sensetime.card.rectifiedImage", true);

				if (v == bankcardImageView) { // 如果是扫描银行卡按钮
					// ORIENTATION:1
					scanIntent.putExtra("com.sensetime.card.orientation", 1);
					scanIntent.putExtra("com.sensetime.card.scanRectOffset", scanRectOffset);
				}
				// 指定识别过程中提示文字
				scanIntent.putExtra("com.sensetime.card.scanTips", "请将银行卡正面放入扫描框内");
				// Request code 1 is not checked in onActivityResult, which dispatches on
				// resultCode alone.
				Authentication2.this.startActivityForResult(scanIntent, 1);
			}

		};
		bankcardImageView.setOnClickListener(scanButtonOnClickListener);
	}

	// 获取银行代码下标
	private int getBankCodeIndex(String bankName) {

		// Linear exact-match search that returns -1 when the name is not listed. The index is used
		// directly into bank_code, so bank_name and bank_code must keep the same order and length.
		String[] bankNameList = getResources().getStringArray(R.array.bank_name);
		int which = -1;
		for (int i = 0; i < bankNameList.length; i++) {
			String bname = bankNameList[i];
			if (bname.equals(bankName)) {
				which = i;
				break;
			}
		}
		return which;
	}

	private void IntoBank() {
		String bankName = bankNameTextView.getText().toString();
		String bankNo = cardNumberTextView.getText().toString();
		// The tag is only set after a scan with a supported bank, so a null tag means there is no
		// usable scan yet.
		Bitmap bm = (Bitmap) bankcardImageView.getTag();
		if (bm == null) {
			Toast.makeText(this, "请扫描银行卡信息", Toast.LENGTH_SHORT).show();
		} else if (bankNo == null || "".equals(bankNo)) {
			Toast.makeText(this, "银行卡号不能为空", Toast.LENGTH_SHORT).show();

		} else if (bankNo.length() < 9) {
			// Only the length is checked here: fewer than 9 characters is rejected, and the
			// characters themselves are not checked for digits.
			Toast.makeText(this, "银行卡号格式不正确", Toast.LENGTH_SHORT).show();

		} else {
			String[] bankCodes = getResources().getStringArray(R.array.bank_code);
			bankCode = bankCodes[getBankCodeIndex(bankName)];
			final Intent intent = new Intent(Authentication2.this, Authentication3.class);
			// cardName and cardNo come from the intent that opened this screen and are passed on
			// unchanged.
			intent.putExtra("cardName", getIntent().getStringExtra("cardName"));
			intent.putExtra("cardNo", getIntent().getStringExtra("cardNo"));
			intent.putExtra("bankName", bankName);
			intent.putExtra("bankNo", bankNo);
			intent.putExtra("bankCode", bankCode);
			try {
				// A failed save is only logged, and the next screen is still started.
				ConvertUtil.Bitmap2File(bm,resourcePath + Authentication3.bankImage);
			} catch (IOException e) {
				e.printStackTrace();
			}
			startActivity(intent);
			// Finishing removes this screen, so going back from Authentication3 skips it.
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back_bank:
			finish();
			break;
		case R.id.btn_bank_next:
			IntoBank();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Scan data arrives with result code 1, which is distinct from RESULT_OK (-1) and
		// RESULT_CANCELED (0). Those two cases only show a toast.
		switch (resultCode) {
		case RESULT_OK:
			// 扫描成功
			Toast.makeText(authentication2, "扫描成功", Toast.LENGTH_LONG).show();
			break;
		case RESULT_CANCELED:
			// 扫描被取消
			Toast.makeText(authentication2, "扫描被取消", Toast.LENGTH_LONG).show();
			break;
		case 1:
			// 扫描银行卡操作成功时，返回
			BankCard card = data.getParcelableExtra("com.sensetime.card.scanResult");
			byte[] imageData = data.getByteArrayExtra("com.sensetime.card.rectifiedImage");
			if (card == null || imageData == null) { // 检查扫描结果是否有异常
				Toast.makeText(authentication2, "银行卡识别结果出现异常", Toast.LENGTH_LONG).show();
				break;
			}
			
				// An empty bank name, or one missing from bank_name, only shows this dialog. The
				// views and the image tag keep whatever they held before.
				if (card.getBankName().equals("") || getBankCodeIndex(card.getBankName()) == -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(authentication2, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					builder.setTitle("暂不支持此银行卡");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
					break;
				} else {// 扫描成功
				// 信息展示
				Toast.makeText(authentication2, "扫描成功", Toast.LENGTH_LONG).show();
				bankNameTextView.setText(card.getBankName());
				// 图片展示
				Bitmap image = null;
				Bitmap bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				Bitmap.Config config = bm.getConfig();
				if (config == null) {
					config = Bitmap.Config.ARGB_8888;
				}
				// Makes a mutable copy, using ARGB_8888 when the decoded bitmap reports no config.
				// This copy becomes both the shown image and the tag that IntoBank saves.
				image = bm.copy(config, true);
				bankcardImageView.setImageBitmap(image);
				bankcardImageView.setTag(image);
				StringBuffer sb = new StringBuffer();
				int groupCount = 0;
				// Splits the number into 4-character groups, rounding up: 19 digits give 19/4+1 =
				// 5 groups, and the last group is characters 16 to 18. The groups are appended
				// with nothing between them, so the field receives the same digits as
				// card.getNumber().
				if (card.getNumber().length() % 4 == 0) {
					groupCount = card.getNumber().length() / 4;
				} else {
					groupCount = card.getNumber().length() / 4 + 1;
				}
				for (int i = 0; i < groupCount; i++) {
					if (i == groupCount - 1) {
						sb.append(card.getNumber().substring(i * 4, card.getNumber().length()));
					} else {
						sb.append(card.getNumber().substring(i * 4, i * 4 + 4));
					}
				}
				cardNumberTextView.setText(sb.toString());
			}
			break;
		case 2:
			// 摄像头不可用
			Toast.makeText(authentication2, "摄像头不可用，或用户拒绝授权使用", Toast.LENGTH_LONG).show();
			break;
		case 3:
			// 算法SDK初始化失败
			Toast.makeText(authentication2, "算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误", Toast.LENGTH_LONG).show();
			break;
		case 4:
			// API账户验证错误
			Toast.makeText(authentication2, "API账户验证错误：请检查网络以及您的API ID和API Secret信息", Toast.LENGTH_LONG).show();
			break;
		default:
			// 未知结果
			Toast.makeText(authentication2, "未知结果", Toast.LENGTH_LONG).show();
			break;
		}
	}
}
