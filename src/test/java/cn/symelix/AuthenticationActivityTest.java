/*
 * Drives the bank-card form on AuthenticationActivity through its own views. One test logs in,
 * picks a bank from the list dialog, types a card number and checks what lands in the
 * "authenticationInfo" preferences and in the intent for AuthenticationActivity2. The other feeds
 * the form rows that each break one field and expects each toast in turn, with no next screen.
 * pickBank, set and text are the only helpers that touch the views.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthenticationActivityTest extends AppTestCase {

	@Test
	public void storesTheCardAndOpensTheNextStep() {
		login("13800000001", "123456");
		AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		assertEquals("张三", text(activity, R.id.auth_text_card_name));
		assertEquals("110101199001010001", text(activity, R.id.reg2_edit_cert_no));
		// Index 5 is the sixth item of the bank list; the test expects it to show 招商银行 and to
		// store 03080000 as its code.
		pickBank(activity, 5);
		assertEquals("招商银行", text(activity, R.id.auth_text_bank_name));
		set(activity, R.id.auth_edit_card_no, "6214830100001111");
		// A single click both writes the preferences and starts the next screen, so both are
		// checked straight after it with no looper wait.
		activity.findViewById(R.id.button1).performClick();

		// Mode 0 is Context.MODE_PRIVATE, the same file the activity writes.
		SharedPreferences info = activity.getSharedPreferences("authenticationInfo", 0);
		assertEquals("03080000", info.getString("bankCode", null));
		assertEquals("招商银行", info.getString("bankName", null));
		assertEquals("6214830100001111", info.getString("cardNo", null));
		assertEquals("110101199001010001", info.getString("certNo", null));
		// getNextStartedActivity takes the intent off the queue, so a second call would return
		// null.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AuthenticationActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("张三", next.getStringExtra("cardName"));
		assertEquals("6214830100001111", next.getStringExtra("cardNo"));
		assertEquals("110101199001010001", next.getStringExtra("certNo"));
		assertEquals("03080000", next.getStringExtra("bankCode"));
	}

	@Test
	public void eachCheckHasItsToast() {
		AuthenticationActivity activity = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		// 银行, 身份证号, 户主, 卡号, 结果
		String[][] cases = {
				{ null, "110101199001010001", "张三", "6214830100001111", "请选择结算银行！" },
				{ "0", "", "张三", "6214830100001111", "请填写身份证号！" },
				{ "0", "110101199001010001", "", "6214830100001111", "请填写结算户主" },
				{ "0", "110101199001010001", "张三", "", "请填写结算卡号！" },
				{ "0", "110101199001010001", "张三", "6214-8301", "结算卡号格式不正确！" },
				{ "0", "1101011990", "张三", "6214830100001111", "请输入18位或15位正确的身份证号" } };
		// Each row holds bank index, ID number, holder, card number and expected toast; a null
		// index keeps the current pick, so only the first row runs with no bank chosen. The fields
		// carry over between rows, which is why every row sets all three text fields again.
		for (String[] c : cases) {
			if (c[0] != null) {
				pickBank(activity, Integer.parseInt(c[0]));
			}
			set(activity, R.id.reg2_edit_cert_no, c[1]);
			set(activity, R.id.auth_text_card_name, c[2]);
			set(activity, R.id.auth_edit_card_no, c[3]);
			activity.findViewById(R.id.button1).performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// Any screen started by any of the six clicks would still be queued here, so one null
		// check covers them all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Opens the picker by tapping the bank-name view, then taps the item at index in the newest
	 * alert dialog, as a user choosing from the list would.
	 */
	private static void pickBank(AuthenticationActivity activity, int index) {
		activity.findViewById(R.id.auth_text_bank_name).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
	}

	private static void set(AuthenticationActivity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/**
	 * getText gives a CharSequence, so it is turned into a String to compare with assertEquals.
	 */
	private static String text(AuthenticationActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
