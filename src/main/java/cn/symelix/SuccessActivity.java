/*
 * Confirms a finished payment by showing the amount and order number passed in the launching
 * Intent as "showMoey" and "transSeqId". Both the button and the back image start MainActivity and
 * finish this screen, so it is not kept on the back stack.
 */
package cn.symelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SuccessActivity extends BaseActivity {
	private SuccessActivity thisActivity;
	private TextView tv_money, tv_transSeqId;
	private Button button1;
	private ImageView Iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_success);
		thisActivity = this;
		allActivity.add(thisActivity);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		String showMoey = intent.getStringExtra("showMoey");
		String transSeqId = intent.getStringExtra("transSeqId");
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_transSeqId = (TextView) findViewById(R.id.tv_transSeqId);
		Iv_back = (ImageView) findViewById(R.id.iv_back);
		// getStringExtra returns null for an absent extra, so a missing amount shows as "null元"
		// and a missing order number as "订单号:null".
		tv_money.setText(showMoey + "元");
		tv_transSeqId.setText("订单号:" + transSeqId);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(thisActivity, MainActivity.class));
				finish();
			}
		});
		Iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(thisActivity, MainActivity.class));
				finish();
			}
		});

	}

}
