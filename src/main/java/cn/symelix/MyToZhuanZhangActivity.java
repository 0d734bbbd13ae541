/*
 * Offers the transfer options. Each of the three option rows and the record button starts its own
 * screen, and the back button finishes this activity, all handled by one onClick that switches on
 * the view id.
 */
package cn.symelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 选择转账页面的界面
 * 
 *
 */
public class MyToZhuanZhangActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_back;
	private View sjhzhuanzhang_layout, rwmzhuanzhang_layout, saoyisao_layout;
	private Button btn_zhuanzhangjl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allActivity.add(this);
		setContentView(R.layout.myto_zhuanzhang_layout);
		initView();

	}

	/**
	 * This must run after setContentView, because each findViewById looks in that layout. An id
	 * missing from it would return null, and the setOnClickListener calls below would then throw.
	 */
	private void initView() {
		// 返回按钮
		btn_back = (Button) findViewById(R.id.btn_back);

		// 三个布局
		sjhzhuanzhang_layout = findViewById(R.id.sjhzhuanzhang_layout);
		rwmzhuanzhang_layout = findViewById(R.id.rwmzhuanzhang_layout);
		saoyisao_layout = findViewById(R.id.saoyisao_layout);

		// 转账记录按钮
		btn_zhuanzhangjl = (Button) findViewById(R.id.btn_zhuanzhangjl);

		btn_back.setOnClickListener(this);
		sjhzhuanzhang_layout.setOnClickListener(this);
		rwmzhuanzhang_layout.setOnClickListener(this);
		saoyisao_layout.setOnClickListener(this);
		btn_zhuanzhangjl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Exceptions from starting a screen are only printed, so a failed tap leaves this screen
		// in place.
		try {
			// Each started screen opens on top of this one, which stays in the back stack until
			// the back button finishes it.
			switch (v.getId()) {
			case R.id.btn_back:
				// 返回
				finish();
				break;
			case R.id.btn_zhuanzhangjl:
				// 转账记录
				Intent intent = new Intent(this,
						TransferRecordAcitivty.class);
		        startActivity(intent);
				break;

			case R.id.sjhzhuanzhang_layout:
				// 手机号转账
				Intent intent_zhuanzhangNew = new Intent(this, TurnOutMoney1Activity.class);
				startActivity(intent_zhuanzhangNew);
			
				break;
			case R.id.rwmzhuanzhang_layout:
				// 二维码转账
				Intent intent_erwei = new Intent(this,
						ReceivablesActivity.class);
				startActivity(intent_erwei);

				break;
			case R.id.saoyisao_layout:
				// 扫一扫转账
				Intent intent_saoyisao = new Intent(this,
						ScanningActivity.class);
				startActivity(intent_saoyisao);

				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
