/*
 * Stand-in for the SenseTime ID-card scanner screen (com.sensetime.idcard.IDCardActivity). The
 * scanner needs a camera, and there is none here: the screen answers result code 2 (camera not
 * available) at once, as the device's scanner does when it cannot open its camera.
 */
package com.sensetime.idcard;

import android.app.Activity;
import android.os.Bundle;

public class IDCardActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(2); // 摄像头不可用
		finish();
	}
}
