package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the amount keypad on FansaoActivity by tapping its buttons and reading tv_price and the
 * toasts, on a fresh activity before each test. submit clears the amount, types the keys and taps
 * the cashier button. The tests cover the formatted amount passed to ScanningActivity, the record
 * and back buttons, each amount check, the two-decimal limit and the ten-digit cap with delete and
 * clear.
 */
public class FansaoActivityTest extends AppTestCase {
	private FansaoActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(FansaoActivity.class).setup().get();
	}

	private void press(int... keys) {
		for (int key : keys) {
			activity.findViewById(key).performClick();
		}
	}

	private String shown() {
		return ((TextView) activity.findViewById(R.id.tv_price)).getText().toString();
	}

	/** Clears, types the keys, taps the cashier button; returns the toast (null when none). */
	private String submit(int... keys) {
		press(R.id.main_ac1);
		press(keys);
		// Reset after typing, so a toast raised by a key is not mistaken for the cashier tap's.
		ShadowToast.reset();
		press(R.id.main_t1_skan);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void keypadAmountOpensTheScannerWithTheFormattedAmount() {
		// button_zero 输入"."
		press(R.id.button_one, R.id.button_two, R.id.button_zero, R.id.button_five);
		// Keys one, two, ".", five build the display "12.5" as typed.
		assertEquals("12.5", shown());
		assertEquals("去收银￥    12.5", ((TextView) activity.findViewById(R.id.btn_money)).getText().toString());
		press(R.id.main_t1_skan);
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScanningActivity.class.getName(), scan.getComponent().getClassName());
		// The scanner receives the amount padded to two decimals: "12.5" becomes "12.50".
		assertEquals("12.50", scan.getStringExtra("money"));

		press(R.id.main_t1_record);
		Intent record = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayListActivity.class.getName(), record.getComponent().getClassName());
		// The record button tags the list it opens with Money_type "money1".
		assertEquals("money1", record.getStringExtra("Money_type"));
		press(R.id.button1);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void amountChecks() {
		assertEquals("请输入充值金额！", submit());
		// button_dian 输入"0", button_zero1 输入"00"
		assertEquals("输入金额不能为0", submit(R.id.button_dian));
		assertEquals("输入金额不能为0", submit(R.id.button_zero1));
		// "0", "." and "00" make 0.00, which draws a different message from a lone "0" or "00".
		assertEquals("输入的金额不能为0.00", submit(R.id.button_dian, R.id.button_zero, R.id.button_zero1));
		// 单独的"."显示为"0.", 不是标准金额
		assertEquals("充值金额不是标准的金额格式", submit(R.id.button_zero));
		assertEquals("0.", shown());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// 只留两位小数
		press(R.id.main_ac1, R.id.button_one, R.id.button_zero, R.id.button_two, R.id.button_three);
		// Typing 1.23 raises no toast of its own; the reset isolates the toast of the fourth key.
		ShadowToast.reset();
		press(R.id.button_four);
		// The third decimal is refused: the display stays at 1.23 and the toast explains why.
		assertEquals("1.23", shown());
		assertEquals("您输入的价格保留两位小数", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tenDigitsAtMostThenDeleteAndClear() {
		// Five rounds of 9 and 8 give exactly ten digits, the cap.
		for (int i = 0; i < 5; i++) {
			press(R.id.button_nine, R.id.button_eight);
		}
		assertEquals("9898989898", shown());
		press(R.id.button_one);
		assertEquals("9898989898", shown());
		assertEquals("金额不可大于10位！", ShadowToast.getTextOfLatestToast());
		// A refused key also starts an animation on lay_money.
		assertNotNull(activity.findViewById(R.id.lay_money).getAnimation());

		// main_ac removes the last digit and main_ac1 clears everything; deleting from an empty
		// amount leaves it empty.
		press(R.id.main_ac);
		assertEquals("989898989", shown());
		press(R.id.main_ac1);
		assertEquals("", shown());
		press(R.id.main_ac);
		assertEquals("", shown());
	}
}
