/*
 * Stores a merchant id and level in the pos preferences, then opens MerTypeMoneyActivity with a
 * money_type extra. The tests check the title, the loaded web page and the commit button's
 * visibility for each money_type. They check the upgrade price or refusal for three money types
 * paired with each level A to E, and the refusal when the agreement box is left unticked. Commit
 * goes through agree with the wanted tick state, which returns the agreement dialog.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.symelix.util.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MerTypeMoneyActivityTest extends AppTestCase {

	/**
	 * The preferences are committed before the activity is built, so onCreate reads the new level.
	 * Each call overwrites the previous merId and merType.
	 */
	private static MerTypeMoneyActivity open(String moneyType, String level) {
		RuntimeEnvironment.getApplication().getSharedPreferences("pos", Context.MODE_PRIVATE).edit()
				.putString("merId", "M0001").putString("merType", level).commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerTypeMoneyActivity.class);
		intent.putExtra("money_type", moneyType);
		return Robolectric.buildActivity(MerTypeMoneyActivity.class, intent).setup().get();
	}

	@Test
	public void eachMoneyTypeGroupShowsItsLevelPage() {
		// Each row holds money_type, title, page name on the fixed host, and Y when the commit
		// button shows. Every type ending in 1 hides the button; of the two-letter types, only ab
		// hides it.
		String[][] cases = { { "ab", "升级高级柚子用户", "gao", "N" }, { "bc", "升级铜柚子合伙人", "tong", "Y" },
				{ "cd", "升级银柚子合伙人", "yin", "Y" }, { "ae", "升级金柚子合伙人", "jin", "Y" },
				{ "a1", "升级高级柚子用户", "gao", "N" }, { "b1", "升级铜柚子合伙人", "tong", "N" },
				{ "c1", "升级银柚子合伙人", "yin", "N" }, { "d1", "升级金柚子合伙人", "jin", "N" } };
		for (String[] c : cases) {
			MerTypeMoneyActivity activity = open(c[0], "A");
			// The money_type is the assertion message, so a failure names its row.
			assertEquals(c[0], c[1], ((TextView) activity.findViewById(R.id.tv_type_name)).getText().toString());
			assertEquals(c[0], "http://www.shop.example:9999/" + c[2] + ".html",
					shadowOf((WebView) activity.findViewById(R.id.web_t)).getLastLoadedUrl());
			assertEquals(c[0], c[3].equals("Y") ? View.VISIBLE : View.GONE,
					activity.findViewById(R.id.btn_commit).getVisibility());
		}
	}

	@Test
	public void everyLevelsPriceOrRefusal() {
		String[] moneyTypes = { "bc", "bd", "ce" };
		// Indexed by money type, then by level A to E; an empty string means no upgrade is needed.
		// Other entries hold amount and remark separated by a space, for example 2398.00 and
		// yzqb_ab_d for bd at level A.
		String[][] prices = { { "398.00 yzqb_ab_c", "398.00 yzqb_ab_c", "", "", "" },
				{ "2398.00 yzqb_ab_d", "2398.00 yzqb_ab_d", "2000.00 yzqb_c_d", "", "" },
				{ "6398.00 yzqb_ab_e", "6398.00 yzqb_ab_e", "6000.00 yzqb_c_e", "4000.00 yzqb_d_e", "" } };
		for (int t = 0; t < moneyTypes.length; t++) {
			for (int l = 0; l < 5; l++) {
				String what = moneyTypes[t] + "/" + "ABCDE".charAt(l);
				MerTypeMoneyActivity activity = open(moneyTypes[t], "ABCDE".substring(l, l + 1));
				// The toast is reset for each case, so a refusal from the previous case cannot
				// satisfy this check.
				ShadowToast.reset();
				agree(activity.findViewById(R.id.btn_commit), true);
				Intent page = shadowOf(activity).getNextStartedActivity();
				if (prices[t][l].isEmpty()) {
					assertNull(what, page);
					assertEquals(what, "无需升到当前等级", ShadowToast.getTextOfLatestToast());
				} else {
					String[] p = prices[t][l].split(" ");
					assertEquals(what, WebViewMoreoneActivity.class.getName(), page.getComponent().getClassName());
					// The URL must match exactly, including parameter order and the two-decimal
					// amount.
					assertEquals(what, Constants.server_host + "doMerUpgrade.do?merId=M0001&transAmt=" + p[0]
							+ "&gateId=eposgicp&upgradeRemark=" + p[1] + "&appId=0001", page.getStringExtra("url"));
				}
			}
		}
	}

	@Test
	public void untickedAgreementIsRefused() {
		MerTypeMoneyActivity activity = open("ac", "A");
		Dialog dialog = agree(activity.findViewById(R.id.btn_commit), false);
		assertEquals("请同意协议！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// imageView1 in the agreement dialog closes it.
		dialog.findViewById(R.id.imageView1).performClick();
		assertEquals(false, dialog.isShowing());
	}
}
