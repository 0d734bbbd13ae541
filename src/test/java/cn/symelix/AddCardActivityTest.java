/*
 * Robolectric tests for adding a bank card after a log-in, driven through the activity's views and
 * dialogs. One test checks the exact card record the server stores and the OK result on confirm.
 * The others cover the real-name gate, each local input check, error answers, a stopped server and
 * a lost session cookie.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.dialog.CustomDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddCardActivityTest extends AppTestCase {

	@Test
	public void bindsTheCardOnTheServer() {
		login("13800000001", "123456");
		AddCardActivity activity = submit(3, "6217000010001234567");
		// The holder name is not typed by submit, which enters only the card number, so it must
		// come from the account.
		assertEquals("张三", ((TextView) activity.findViewById(R.id.auth_text_card_name)).getText().toString());

		Dialog done = awaitDialog();
		assertEquals("添加银行卡成功！", text(done, R.id.message));
		JsonArray cards = server.data.getAsJsonArray("cards");
		// The newest card is the last element, so the bound card is read from the end.
		JsonObject card = cards.get(cards.size() - 1).getAsJsonObject();
		// Comparing the whole JSON text also fixes the field order and shows that no extra fields
		// were stored.
		assertEquals("{\"merId\":\"M0001\",\"openBankId\":\"01050000\",\"openAcctId\":\"6217000010001234567\","
				+ "\"openAcctName\":\"张三\",\"cardType\":\"J\"}", card.toString());
		done.findViewById(R.id.positiveButton).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutRealNameOffersAuthentication() {
		login("13800000002", "123456");
		AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		// The gate dialog is already showing after setup, before any tap, for an account without
		// real-name status.
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals("您未实名认证，暂时不可以添加银行卡！", text(gate, R.id.message));
		// The negative button opens authentication; the positive button then closes this screen.
		gate.findViewById(R.id.negativeButton).performClick();
		assertEquals(AuthenticationActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		gate.findViewById(R.id.positiveButton).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachCardCheckHasItsToast() {
		login("13800000001", "123456");
		// Each pair is an input and the toast expected for it; no bank is picked, so only local
		// checks are involved.
		String[][] cases = { { "", "请填写银行卡号！" }, { "621700001000123456712345678901", "银行卡号长度大于30位！" },
				{ "621700001000", "银行卡号长度小于12位！" }, { "62170000100a1", "银行卡号格式不正确！" },
				{ "6217000010001", "请选择所属银行！" } };
		for (String[] c : cases) {
			AddCardActivity activity = submit(-1, c[0]);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			// The activity's dialog stays hidden, so a failed check never gets as far as showing
			// it.
			assertFalse(activity.dialog.isShowing());
		}
	}

	@Test
	public void serverAnswersOtherThanSuccess() {
		login("13800000001", "123456");
		// 服务端已撤销实名
		server.data.getAsJsonArray("merchants").get(0).getAsJsonObject().addProperty("isAuthentication", "A");
		// The server data is changed after the log-in, so the bind request itself meets the
		// server-side real-name check.
		submit(0, "6222020200112233446");
		await(() -> "商户未实名认证，不能绑定银行卡".equals(ShadowToast.getTextOfLatestToast()));

		stopServer();
		submit(0, "6222020200112233446");
		await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutSessionAsksToLogInAgain() {
		login("13800000001", "123456");
		// Clearing the shared client's cookies drops the session, so the request reaches the
		// server as not logged in.
		cn.symelix.http.HttpRequest.httpClient.getCookieStore().clear();
		AddCardActivity activity = submit(0, "6222020200112233446");

		Dialog relogin = awaitDialog();
		assertEquals("登录已失效，请重新登录", text(relogin, R.id.message));
		relogin.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the screen, picks bank index (-1: none), types the card number, taps submit. */
	private AddCardActivity submit(int bank, String cardNo) {
		AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		// A bank of -1 skips the bank chooser and leaves the bank unset.
		if (bank >= 0) {
			activity.findViewById(R.id.auth_text_bank_name).performClick();
			// Picks the bank by its list index in the chooser dialog that the tap opened.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(bank);
		}
		((TextView) activity.findViewById(R.id.auth_edit_card_no)).setText(cardNo);
		activity.findViewById(R.id.auth_btn_next).performClick();
		return activity;
	}

	private static Dialog awaitDialog() {
		// Waits until the newest dialog is a CustomDialog, skipping any other kind shown in the
		// meantime.
		await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
