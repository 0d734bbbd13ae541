/*
 * Stand-in for the Meiqia SDK's chat screen (com.meiqia.meiqiasdk.activity.MQConversationActivity).
 * The chat service is not here: the screen shows who would chat (customer id and client name from
 * MQIntentBuilder) and says plainly that the online service cannot be reached.
 */
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.Map;

public class MQConversationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<?, ?> info = (Map<?, ?>) getIntent().getSerializableExtra(MQIntentBuilder.CLIENT_INFO);
		TextView text = new TextView(this);
		text.setPadding(40, 40, 40, 40);
		text.setText("在线客服\n客户: " + getIntent().getStringExtra(MQIntentBuilder.CUSTOMIZED_ID)
				+ (info == null ? "" : " " + info.get("name"))
				+ "\n\n在线客服服务暂时无法连接，请稍后再试或拨打客服电话。");
		setContentView(text);
	}
}
