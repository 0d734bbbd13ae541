package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void logInStoresTheMerchantAndOpensTheMainScreen() {
		LoginActivity activity = login("13800000001", "123456");

		SharedPreferences pos = activity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		assertEquals("M0001", pos.getString("merId", ""));
		assertEquals("13800000001", pos.getString("loginId", ""));
		assertEquals("张三", pos.getString("merName", ""));
		// Only the presence of a session ID is checked, not its value.
		assertFalse(pos.getString("sessionId", "").isEmpty());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("S", next.getStringExtra("isAuthentication"));
	}

	@Test
	public void checksAndRefusals() {
		assertEquals("用户名不能为空", tryLogin("", "123456"));
		assertEquals("密码不能为空", tryLogin("13800000001", ""));
		assertEquals("用户名或密码错误", tryLogin("13800000001", "654321"));
		// Stopping the server makes the last attempt fail on the connection rather than on the
		// credentials.
		stopServer();
		assertEquals("网络连接失败", tryLogin("13800000001", "123456"));
	}

	private String tryLogin(String loginId, String password) {
		// Reset first, or the await below would return at once on the previous attempt's toast.
		ShadowToast.reset();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_edit_user_name)).setText(loginId);
		((EditText) activity.findViewById(R.id.login_edit_user_pwd)).setText(password);
		activity.findViewById(R.id.login_btn_login).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		// A refused attempt must leave the log-in screen open.
		assertFalse(activity.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}
}
