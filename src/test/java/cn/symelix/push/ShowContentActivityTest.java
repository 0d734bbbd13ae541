/*
 * Opens ShowContentActivity with the JPush EXTRA_ALERT extra set and checks that its tv text view
 * shows exactly that alert text.
 */
package cn.symelix.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.symelix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowContentActivityTest {

	@Test
	public void showsThePushedAlert() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowContentActivity.class);
		intent.putExtra(JPushInterface.EXTRA_ALERT, "您有一笔新的收款");
		ShowContentActivity a = Robolectric.buildActivity(ShowContentActivity.class, intent).setup().get();
		assertEquals("您有一笔新的收款", ((TextView) a.findViewById(R.id.tv)).getText().toString());
	}
}
