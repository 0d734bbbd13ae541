/*
 * Checks the statistics screen against the orders and balance held by the test server, and checks
 * the error dialog it shows otherwise. The first test waits for the day total, then compares the
 * all-time, monthly and available figures with the values saved in "pos" and with what a second
 * instance shows. The second test opens the screen without logging in and follows the dialog to
 * the login screen. It then repeats with the server stopped.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Call;

public class StatisticsActivityTest extends AppTestCase {

	@Test
	public void dayMonthTotalAndBalanceAreShownAndStored() {
		login("13800000001", "123456");
		Statistics_Activity activity = Robolectric.buildActivity(Statistics_Activity.class).setup().get();
		// Once the day total has appeared, the other figures are asserted directly without further
		// waiting.
		await(() -> "237.13".equals(text(activity, R.id.tv_today)));
		// 成功的订单: 今天 100.00 + 137.13, 全部 9356.52; 余额 5230.50 - 冻结 200.00
		assertEquals("9356.52", text(activity, R.id.tv_zs));
		assertEquals("5030.50", text(activity, R.id.tv_yue));
		// Recomputes the month figure from the server's order list. Each successful order ("S")
		// counts when its yyyyMMdd date, shifted back by daysAgo, shares its first six characters
		// (year and month) with today. BigDecimal keeps two decimals, so toPlainString matches the
		// screen text.
		BigDecimal month = new BigDecimal("0.00");
		for (JsonElement e : server.data.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			if ("S".equals(Call.text(o, "transStat"))
					&& Call.daysAgo(o.get("daysAgo").getAsInt()).startsWith(Call.daysAgo(0).substring(0, 6))) {
				month = month.add(new BigDecimal(Call.text(o, "transAmt")));
			}
		}
		assertEquals(month.toPlainString(), text(activity, R.id.tv_by));
		SharedPreferences pos = activity.getSharedPreferences("pos", Context.MODE_PRIVATE);
		assertEquals("237.13", pos.getString("dayTransAmt", ""));
		assertEquals("9356.52", pos.getString("totTransAmt", ""));
		// Only the raw balance is stored; the frozen amount is taken off for display.
		assertEquals("5230.50", pos.getString("PAY0_acctBal", ""));

		// 下次打开先显示存下的值
		Statistics_Activity again = Robolectric.buildActivity(Statistics_Activity.class).setup().get();
		assertEquals("5030.50", text(again, R.id.tv_yue));

		activity.findViewById(R.id.btn_tx).performClick();
		assertEquals(Liq1Activity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.ib_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anyOtherCodeShowsTheErrorDialogThatLeadsToLogIn() {
		// There is no login here, so the reply is not a success and the screen raises its custom
		// dialog.
		Statistics_Activity activity = Robolectric.buildActivity(Statistics_Activity.class).setup().get();
		Dialog dialog = awaitDialog();
		assertEquals("系统异常", dialogText(dialog, R.id.title));
		assertEquals("登录已失效，请重新登录", dialogText(dialog, R.id.message));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Resets the shadow dialogs so awaitDialog waits for the new dialog instead of returning
		// the earlier one.
		ShadowDialog.reset();
		stopServer();
		Robolectric.buildActivity(Statistics_Activity.class).setup();
		assertEquals("网络异常", dialogText(awaitDialog(), R.id.message));
	}

	/**
	 * Waits until the latest dialog is a cn.dialog.CustomDialog, which passes over any other
	 * dialog shown first.
	 */
	private static Dialog awaitDialog() {
		await(() -> ShadowDialog.getLatestDialog() instanceof cn.dialog.CustomDialog);
		return ShadowDialog.getLatestDialog();
	}

	private static String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(Statistics_Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
