/*
 * Runs an amount keypad screen that builds up a typed amount and hands it to a scanning screen.
 * Key presses append to or trim the buffer tempnum and copy it into editText. A text watcher on
 * that field echoes the text onto the checkout button, cuts it to two decimals and writes any
 * rewrite back into tempnum, so buffer and field stay in step. One click handler routes each
 * registered view by id. The checkout key turns away empty and zero amounts, then sends the
 * formatted amount on under the extra "money".
 */
package cn.symelix;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.symelix.util.CommUtil;
import cn.symelix.util.ToastUtils;

/**
 * The activity is its own click listener, so onClick below serves each view that init registers.
 */
public class FansaoActivity extends BaseActivity implements
		View.OnClickListener {
	private Button eight, five, six, zero, seven, nine, two, one, three, four,
			twozero, dian, btn_back, btn_money;
	private View record;
	private EditText editText;
	private View t1Layout;
	private View payee, lay_money;
	private FansaoActivity fansaoActivity;
	private View ac, main_ac1;
	/**
	 * tempnum holds the typed amount; the key handlers edit it and copy it into editText.
	 */
	private String tempnum = "", carNo;
	private String ordRemark = "货款", receivablesi = "1";

	private String liqType ;
	private String showValue;
	private String gateId;
	// 是否有过操作
	private boolean isOperation = false;
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fansao);
		// Keeps this instance for the toasts, animations and intents below, and adds it to the
		// list inherited from BaseActivity.
		fansaoActivity=this;
		allActivity.add(fansaoActivity);
		init();
	}

	/**
	 * 设置过操作
	 */
	private void setIsOperationTrue() {
		this.isOperation = true;
	}

	private void setMyShowValue(String str) {
		editText.setText(str);
	}

	private void init() {
		editText = (EditText) findViewById(R.id.tv_price);
		// The watcher is attached before any key is wired, so each later setText from the keypad
		// passes through it.
		editText.addTextChangedListener(mTextWatcher);
		one = (Button) findViewById(R.id.button_one);
		two = (Button) findViewById(R.id.button_two);
		three = (Button) findViewById(R.id.button_three);
		four = (Button) findViewById(R.id.button_four);
		five = (Button) findViewById(R.id.button_five);
		six = (Button) findViewById(R.id.button_six);
		seven = (Button) findViewById(R.id.button_seven);
		eight = (Button) findViewById(R.id.button_eight);
		nine = (Button) findViewById(R.id.button_nine);
		zero = (Button) findViewById(R.id.button_zero);
		dian = (Button) findViewById(R.id.button_dian);
		twozero = (Button) findViewById(R.id.button_zero1);
		btn_money = (Button) findViewById(R.id.btn_money);
		ac = findViewById(R.id.main_ac);
		main_ac1 = findViewById(R.id.main_ac1);
		payee = findViewById(R.id.main_t1_skan);
		record = findViewById(R.id.main_t1_record);
		lay_money = findViewById(R.id.lay_money);
		record.setOnClickListener(this);
		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		six.setOnClickListener(this);
		seven.setOnClickListener(this);
		eight.setOnClickListener(this);
		nine.setOnClickListener(this);
		zero.setOnClickListener(this);
		dian.setOnClickListener(this);
		twozero.setOnClickListener(this);
		ac.setOnClickListener(this);
		main_ac1.setOnClickListener(this);
		payee.setOnClickListener(this);
		btn_back=(Button) findViewById(R.id.button1);
		btn_back.setOnClickListener(this);
		
	}

	/**
	 * 更新收银按钮金额，并限制最多两位小数
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The button first shows the text as received. When the text is rewritten below,
			// setText runs this method again, and the button then shows the rewritten value.
			btn_money
					.setText(new StringBuilder("去收银").append("￥    ").append(s));
			if (s.toString().contains(".")) {
				// Counts the characters after the point. For "12.345" the point is at 2 and 6 - 1
				// - 2 = 3 digits follow, so the text is cut to subSequence(0, 5), which is
				// "12.34".
				if (s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0,
							s.toString().indexOf(".") + 3);
					
					editText.setText(s);
					// The typed buffer follows the cut text, so the next key works on what is shown.
					tempnum = s.toString();
					editText.setSelection(s.length());
					
					Toast.makeText(fansaoActivity, "您输入的价格保留两位小数",
							Toast.LENGTH_SHORT).show();
				}
			}
			// A lone point becomes "0.". The nested call sees no decimals and no lone point, so it
			// changes nothing, and the caret goes after both characters.
			if (s.toString().trim().equals(".")) {
				s = "0" + s;
				editText.setText(s);
				tempnum = s.toString();
				editText.setSelection(2);
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 追加输入的数字
	 * 
	 * @param num
	 */
	private void addNum(String num) {
		// The ten-character limit is checked before appending. An amount that the key would take
		// past ten characters shakes the input row and stays unchanged.
		if (tempnum.length() + num.length() > 10) {
			Toast.makeText(fansaoActivity, "金额不可大于10位！",
					Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(fansaoActivity,
					R.anim.myanim);
			lay_money.startAnimation(shake);
		} else {
			// Example: with "1.23" in the buffer, key 4 gives "1.234". The watcher then cuts the
			// field back to "1.23" and resets the buffer, so that digit is dropped with a toast.
			tempnum = tempnum + num;
			setMyShowValue(tempnum);
		}
	}

	/**
	 * 退格键功能
	 */
	private void singleDelete() {
		try {
			// On an empty buffer the end index is -1 and substring throws. The catch logs it and
			// nothing changes.
			tempnum = tempnum.substring(0, tempnum.length() - 1);
			setMyShowValue(tempnum);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("dddd", e.getMessage());
		}
	}

	/**
	 * 清空按钮功能
	 */
	private void clear() {

		// Resets the buffer as well as the field, so the next key starts a new amount.
		tempnum = "";
		setMyShowValue("");
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.main_t1_record://获取收款记录
				Intent intent1 = new Intent(fansaoActivity,PayListActivity.class);
				intent1.putExtra("Money_type", "money1");				
				startActivity(intent1);
				break;
			case R.id.button1://返回
				this.finish();
				break;
			case R.id.button_one:
				addNum("1");
				setIsOperationTrue();
				break;
			case R.id.button_two:
				addNum("2");
				setIsOperationTrue();
				break;
			case R.id.button_three:
				addNum("3");
				setIsOperationTrue();
				break;
			case R.id.button_four:
				addNum("4");
				setIsOperationTrue();
				break;
			case R.id.button_five:
				addNum("5");
				setIsOperationTrue();
				break;
			case R.id.button_six:
				addNum("6");
				setIsOperationTrue();
				break;
			case R.id.button_seven:
				addNum("7");
				setIsOperationTrue();
				break;
			case R.id.button_eight:
				addNum("8");
				setIsOperationTrue();
				break;
			case R.id.button_nine:
				addNum("9");
				setIsOperationTrue();
				break;
			case R.id.button_zero:
				// Going by the code, the key with id button_zero appends the decimal point, and
				// button_dian below appends a zero.
				addNum(".");
				setIsOperationTrue();
				break;
			case R.id.button_zero1:
				// Appends two characters at once, so this key counts as two against the
				// ten-character limit.
				addNum("00");
				setIsOperationTrue();
				break;
			case R.id.button_dian:
				addNum("0");
				setIsOperationTrue();
				break;
			case R.id.main_ac:
				singleDelete();
				break;
			case R.id.main_ac1:
				clear();
				break;
			case R.id.main_t1_skan:
				// The amount is read from the field, not from tempnum. This local hides the field
				// of the same name.
				String showValue = editText.getText().toString();
				if (showValue != null && !"".equals(showValue)) {					
					// Zero written with any number of zeros, with or without zero decimals, is
					// turned away before the format check.
					if (showValue.matches("0+")) {
						Toast.makeText(fansaoActivity, "输入金额不能为0", Toast.LENGTH_SHORT).show();
						return;
					} else if (showValue.matches("0+\\.0+")){
						ToastUtils.showToast(fansaoActivity, "输入的金额不能为0.00");
						return;
					} else if (!CommUtil.isNumberCanWithDot(showValue)) {
						Toast.makeText(fansaoActivity, "充值金额不是标准的金额格式", Toast.LENGTH_SHORT).show();
						editText.setFocusable(true);
						return;
					}
					// Only a value that passed all three checks is formatted and sent to
					// ScanningActivity.
					showValue=CommUtil.getCurrencyFormt(showValue);
					Intent intent = new Intent(fansaoActivity,ScanningActivity.class);
					intent.putExtra("money", showValue);
					startActivity(intent);
				} else {
					Toast.makeText(fansaoActivity, "请输入充值金额！",
							Toast.LENGTH_SHORT).show();
					editText.setFocusable(true);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
