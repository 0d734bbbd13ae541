/*
 * Checks two screens by the activity each tap starts. The transfer menu's three options and its
 * record button each open their own screen, and back finishes the menu. The success screen formats
 * the amount and order number from its extras, and both of its buttons go to MainActivity and
 * finish the screen.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TransferAndSuccessTest extends AppTestCase {

	/**
	 * Pops the next started intent, so each call sees only the start from the latest click; if
	 * nothing was started, it throws NullPointerException.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void theThreeTransferWaysAndTheRecordOpenTheirScreens() {
		MyToZhuanZhangActivity activity = Robolectric.buildActivity(MyToZhuanZhangActivity.class).setup().get();
		activity.findViewById(R.id.sjhzhuanzhang_layout).performClick();
		assertEquals(TurnOutMoney1Activity.class.getName(), next(activity));
		activity.findViewById(R.id.rwmzhuanzhang_layout).performClick();
		assertEquals(ReceivablesActivity.class.getName(), next(activity));
		activity.findViewById(R.id.saoyisao_layout).performClick();
		assertEquals(ScanningActivity.class.getName(), next(activity));
		activity.findViewById(R.id.btn_zhuanzhangjl).performClick();
		assertEquals(TransferRecordAcitivty.class.getName(), next(activity));
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void successShowsAmountAndOrderAndBothButtonsGoToTheMainScreen() {
		// The extras carry the amount under showMoey and the order number under transSeqId.
		Intent intent = new Intent().putExtra("showMoey", "12.50").putExtra("transSeqId", "T00000001");
		int[] buttons = { R.id.button1, R.id.iv_back };
		// A fresh activity is built for each button because the first tap finishes the screen.
		for (int button : buttons) {
			SuccessActivity activity = Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
			assertEquals("12.50元", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
			assertEquals("订单号:T00000001", ((TextView) activity.findViewById(R.id.tv_transSeqId)).getText().toString());
			activity.findViewById(button).performClick();
			assertEquals(MainActivity.class.getName(), next(activity));
			assertTrue(activity.isFinishing());
		}
	}
}
