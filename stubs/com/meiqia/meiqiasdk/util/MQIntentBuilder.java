/*
 * Stand-in for the Meiqia customer-chat SDK's MQIntentBuilder (com.meiqia.meiqiasdk.util).
 * Builds the Intent that opens the chat screen (the stand-in MQConversationActivity), carrying
 * the customer id and the client info given by the caller.
 */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;

public class MQIntentBuilder {
	public static final String CUSTOMIZED_ID = "customizedId";
	public static final String CLIENT_INFO = "clientInfo";

	private final Intent intent;

	public MQIntentBuilder(Context context) {
		intent = new Intent(context, MQConversationActivity.class);
	}

	public MQIntentBuilder setCustomizedId(String customizedId) {
		intent.putExtra(CUSTOMIZED_ID, customizedId);
		return this;
	}

	public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
		intent.putExtra(CLIENT_INFO, clientInfo);
		return this;
	}

	public Intent build() {
		return intent;
	}
}
