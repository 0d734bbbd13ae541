/*
 * Displays the alert text of a JPush notification, taken from the launching intent's extras under
 * JPushInterface.EXTRA_ALERT, in a single TextView.
 */
package cn.symelix.push;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.symelix.R;

public class ShowContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.push_main);

		TextView tv = (TextView) findViewById(R.id.tv);

		String extras = getIntent().getExtras().getString(JPushInterface.EXTRA_ALERT);
		tv.setText(extras);
	}
}
