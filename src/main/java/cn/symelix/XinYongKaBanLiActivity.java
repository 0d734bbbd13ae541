/*
 * Offers three card-application pages: tapping one opens WebViewActivity with a fixed link, a
 * title and a type extra, and the back button closes the screen.
 */
package cn.symelix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * @Description 信用卡办理
 */
public class XinYongKaBanLiActivity extends BaseActivity implements View.OnClickListener {

	private XinYongKaBanLiActivity xinYongKaBanLiActivity;

	private Button btn_back;
	private ImageView iv_minsheng;
	private ImageView iv_pufa;
	private ImageView iv_xingye;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinyingka_banli);
		xinYongKaBanLiActivity = this;
		allActivity.add(this);
		init();
	}

	private void init() {

		btn_back = (Button) findViewById(R.id.acct_info_btn_back);
		iv_minsheng = (ImageView) findViewById(R.id.yzqbb_xinyongka_banli_minsheng);
		iv_pufa = (ImageView) findViewById(R.id.yzqbb_xinyongka_banli_pufa);
		iv_xingye = (ImageView) findViewById(R.id.yzqbb_xinyongka_banli_xingye);
		
		btn_back.setOnClickListener(this);
		iv_minsheng.setOnClickListener(this);
		iv_pufa.setOnClickListener(this);
		iv_xingye.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {

		try {
			// One Intent variable is reused by every branch; the three branches differ only in url
			// and title, and type is the same string for each.
			Intent i;
			switch (v.getId()) {
			case R.id.acct_info_btn_back:
				finish();
				break;
			
			case R.id.yzqbb_xinyongka_banli_minsheng:
				// Each branch starts a new WebViewActivity on every tap without finishing this
				// screen, so back returns here.
				i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", "http://www.dwz.cn/6vgffT");
				i.putExtra("title", "民生信用卡办理");
				i.putExtra("type", "关于我们");
				startActivity(i);
				
				break;
			case R.id.yzqbb_xinyongka_banli_xingye:
				i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", "https://ccshop.cib.com.cn:8010/application/cardapp/newfast/ApplyCard/toSelectCard?id=3e7703c66fa24b8994618ffdad5d7981");
				i.putExtra("title", "兴业信用卡办理");
				i.putExtra("type", "关于我们");
				startActivity(i);
				break;
				
			case R.id.yzqbb_xinyongka_banli_pufa:
				i = new Intent(this, WebViewActivity.class);
				i.putExtra("url", "https://ecentre.spdbccc.com.cn/creditcard/indexActivity.htm?data=P1940639");
				i.putExtra("title", "浦发信用卡办理");
				i.putExtra("type", "关于我们");
				startActivity(i);
				break;
				
				
			}
		} catch (Exception e) {
		}

	}
}
