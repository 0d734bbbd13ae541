/*
 * Stand-in for the SenseTime bank-card scanner screen (com.sensetime.bankcard.BankCardActivity).
 * The scanner needs a camera, and there is none here: the screen answers result code 2 (camera not
 * available) at once, as the device's scanner does when it cannot open its camera.
 */
package com.sensetime.bankcard;

import android.app.Activity;
import android.os.Bundle;

public class BankCardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(2); // 摄像头不可用
		finish();
	}
}
