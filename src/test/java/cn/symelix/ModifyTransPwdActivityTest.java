/*
 * Fills the three trade-password fields of ModifyTransPwdActivity and taps submit, then checks the
 * outcome. On success, the server's stored transPwd becomes the MD5 of the new password and the
 * positive button leads to MainActivity. Each local check stops with its own toast. A wrong old
 * password or a stopped server gives a toast, and a missing session gives a relogin dialog leading
 * to LoginActivity.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.symelix.util.MD5Hash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ModifyTransPwdActivityTest extends AppTestCase {

	@Test
	public void changesTheTradePasswordOnTheServer() {
		login("13800000001", "123456");
		ModifyTransPwdActivity activity = submit("888888", "123123", "123123");

		Dialog done = awaitDialog();
		assertEquals("交易密码更改成功！", text(done, R.id.message));
		// Reads the first merchant in the server data, so the logged-in account must be merchant
		// 0. The stored value is the MD5 text, not the plain password.
		assertEquals(new MD5Hash().getMD5ofStr("123123"),
				server.data.getAsJsonArray("merchants").get(0).getAsJsonObject().get("transPwd").getAsString());
		done.findViewById(R.id.positiveButton).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachCheckStopsTheRequest() {
		// Each row holds old, new and confirm values plus the expected toast. Fields are checked
		// in order, and any value under six characters is refused, for example 12345.
		String[][] cases = {
				{ "", "123456", "123456", "原密码不能为空" },
				{ "12345", "123456", "123456", "原密码的长度最少为6位" },
				{ "888888", "", "123456", "交易密码不能为空" },
				{ "888888", "12345", "123456", "交易密码的长度最少为6位" },
				{ "888888", "123456", "", "确认密码不能为空" },
				{ "888888", "123456", "12345", "确认密码的长度最少为6位" },
				{ "888888", "123456", "654321", "密码二次输入不一致" } };
		for (String[] c : cases) {
			// The toast is reset so each row's message is read fresh.
			ShadowToast.reset();
			submit(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No dialog appears across the whole loop, since each of these cases stopped before a
		// result dialog.
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void wrongOldPasswordAndServerDown() {
		login("13800000001", "123456");
		submit("111111", "123123", "123123");
		// 111111 is not the stored old password, so the server refuses it; 888888 is the value the
		// other tests use successfully.
		await(() -> "原交易密码错误".equals(ShadowToast.getTextOfLatestToast()));

		stopServer();
		submit("888888", "123123", "123123");
		// With the server down, the toast shows the code 999999 rather than a message.
		await(() -> "999999".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutSessionAsksToLogInAgain() {
		ModifyTransPwdActivity activity = submit("888888", "123123", "123123");

		Dialog relogin = awaitDialog();
		assertEquals("登录已失效，请重新登录", text(relogin, R.id.message));
		relogin.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private ModifyTransPwdActivity submit(String now, String fresh, String again) {
		// Builds a fresh activity on each call. The fields are filled before performClick because
		// the click reads them.
		ModifyTransPwdActivity activity = Robolectric.buildActivity(ModifyTransPwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.modify_trans_pwd_now_pwd)).setText(now);
		((EditText) activity.findViewById(R.id.modify_trans_pwd_new_pwd)).setText(fresh);
		((EditText) activity.findViewById(R.id.modify_trans_pwd_again_pwd)).setText(again);
		activity.findViewById(R.id.modify_trans_pwd_btn_submit).performClick();
		return activity;
	}

	private static Dialog awaitDialog() {
		// Polls until the latest dialog is a CustomDialog, because the result arrives
		// asynchronously.
		await(() -> ShadowDialog.getLatestDialog() instanceof cn.dialog.CustomDialog);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
