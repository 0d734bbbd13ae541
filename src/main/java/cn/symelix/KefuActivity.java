/*
 * A customer-service screen offering four actions: going back, placing a call through
 * TelPhoneUtils, opening an online chat built with MQIntentBuilder, and copying a fixed contact ID
 * to the clipboard. init binds all four views to this activity, so every tap goes through one
 * switch on the view id in onClick. Any exception thrown there is discarded with no message.
 */
package cn.symelix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.symelix.util.CommUtil;
import cn.symelix.util.TelPhoneUtils;
import cn.symelix.util.ToastUtils;
import cn.symelix.view.CircularAnimUtil;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

/**
 * 客服
 */

public class KefuActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_wx;
	private ImageView iv_phone;
	private ImageView iv_zaixian;
	private Button btn_back;
	private KefuActivity kefuActitivty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);
		kefuActitivty = this;
		allActivity.add(kefuActitivty);
		init();
	}

	private void init() {
		iv_wx = (ImageView) findViewById(R.id.imageView2);
		iv_phone = (ImageView) findViewById(R.id.imageView1);
		btn_back = (Button) findViewById(R.id.acct_info_btn_back);
		iv_zaixian = (ImageView) findViewById(R.id.ImageView01);
		iv_wx.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		iv_zaixian.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {

			case R.id.acct_info_btn_back:
				finish();
				break;

			case R.id.imageView1:
				TelPhoneUtils.TelPhone(kefuActitivty);
				break;

			case R.id.ImageView01:
				// The chat's customized id is the stored loginId passed through
				// CommUtil.addBarToMobile, or that call's result on an empty string when none is
				// stored; the merchant name is sent as the "name" client info.
				String customizedId = CommUtil.addBarToMobile(sp.getString(
						"loginId", ""));
				String name = sp.getString("merName", "");
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("name", name);
				Intent intent = new MQIntentBuilder(kefuActitivty)
						.setCustomizedId(customizedId).setClientInfo(info)
						.build();
				// Opens the chat with a circular reveal animation starting from the online-chat
				// icon, using white as the color.
				CircularAnimUtil.startActivity(kefuActitivty, intent,
						iv_zaixian, R.color.white);
				break;
			case R.id.imageView2:

				String text = "support_wechat01";

				// The toast is shown before the clipboard write; setText then replaces whatever
				// the clipboard held with the fixed text.
				ToastUtils.showToast(kefuActitivty, "复制成功");
				ClipboardManager cmb = (ClipboardManager) kefuActitivty
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(text);
				break;
			}
		} catch (Exception e) {
		}
	}
}
