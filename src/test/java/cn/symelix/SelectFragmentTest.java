/*
 * Tests the upgrade tabs hosted by ShenjiActivity. For every tab and merchant level A to E, it
 * checks the price or refusal, and for the tabs ending in 1 it checks the upgrade button's
 * visibility. It also checks refusal without the agreement tick and the price text built from the
 * stored merMoney. Level and money are written to the pos preferences before
 * ShenjiActivityTest.open builds the activity. The server is stopped, so the tabs read the level
 * stored here.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.symelix.util.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SelectFragmentTest extends AppTestCase {

	/** The tab opened by money_type, for a merchant of the stored level. */
	private ShenjiActivity open(String moneyType, String level, String merMoney) {
		// Committed before open, so the tab sees the level and money just written.
		RuntimeEnvironment.getApplication().getSharedPreferences("pos", Context.MODE_PRIVATE).edit()
				.putString("merId", "M0001").putString("merType", level).putString("merMoney", merMoney).commit();
		return ShenjiActivityTest.open(moneyType);
	}

	@Test
	public void everyLevelsPriceOrRefusal() {
		stopServer(); // the level refresh of the host screen then leaves the stored level alone
		String[] moneyTypes = { "bc", "cd", "de", "b1", "c1", "d1" };
		// prices of levels A..E ("" = no need to upgrade), tab by tab
		String[][] prices = {
				{ "398.00 yzqb_ab_c", "398.00 yzqb_ab_c", "", "", "" },
				{ "2398.00 yzqb_ab_d", "2398.00 yzqb_ab_d", "2000.00 yzqb_c_d", "", "" },
				{ "6398.00 yzqb_ab_e", "6398.00 yzqb_ab_e", "6000.00 yzqb_c_e", "4000.00 yzqb_d_e", "" },
				{ "198.00 yzqb_ac", "198.00 yzqb_bc", "", "", "" },
				{ "2198.00 yzqb_ad", "2198.00 yzqb_bd", "2000.00 yzqb_cd", "", "" },
				{ "6198.00 yzqb_ae", "6198.00 yzqb_be", "6000.00 yzqb_ce", "4000.00 yzqb_de", "" } };
		// The level that sees btn_sj as VISIBLE in tabs b1, c1 and d1; every other level gets
		// INVISIBLE. A null entry skips the visibility check for the first three tabs.
		String[] shownTo = { null, null, null, "B", "C", "D" };
		for (int t = 0; t < moneyTypes.length; t++) {
			for (int l = 0; l < 5; l++) {
				String level = "ABCDE".substring(l, l + 1);
				String what = moneyTypes[t] + "/" + level;
				ShenjiActivity activity = open(moneyTypes[t], level, "");
				if (shownTo[t] != null) {
					assertEquals(what, level.equals(shownTo[t]) ? View.VISIBLE : View.INVISIBLE,
							activity.findViewById(R.id.btn_sj).getVisibility());
				}
				ShadowToast.reset();
				Dialog dialog = agree(activity.findViewById(R.id.btn_sj), true);
				Intent page = shadowOf(activity).getNextStartedActivity();
				if (prices[t][l].isEmpty()) {
					assertNull(what, page);
					assertEquals(what, "无需升到当前等级", ShadowToast.getTextOfLatestToast());
				} else {
					// Amount and remark. The b1 to d1 rows charge less than bc to de at levels A
					// and B, and use remarks such as yzqb_bc.
					String[] p = prices[t][l].split(" ");
					assertEquals(what, WebViewMoreoneActivity.class.getName(), page.getComponent().getClassName());
					assertEquals(what, Constants.server_host + "doMerUpgrade.do?merId=M0001&transAmt=" + p[0]
							+ "&gateId=eposgicp&upgradeRemark=" + p[1] + "&appId=0001", page.getStringExtra("url"));
					// The amount also goes out as showValue, and the agreement dialog is closed
					// once the page starts.
					assertEquals(what, p[0], page.getStringExtra("showValue"));
					assertFalse(what, dialog.isShowing());
				}
			}
		}
	}

	@Test
	public void untickedAgreementIsRefusedAndTheDialogCloses() {
		stopServer();
		ShenjiActivity activity = open("bc", "A", "");
		Dialog dialog = agree(activity.findViewById(R.id.btn_sj), false);
		assertEquals("请同意协议！！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog.findViewById(R.id.imageView1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void storedPriceTextOfTheSilverAndGoldTabs() {
		stopServer();
		// The text embeds the stored merMoney. cd at level C uses the longer wording with the
		// referral route, c1 does not, and d1 opened at level C with 6000 shows 6000.
		assertEquals("在线付费2000元，或者先成为铜柚子合伙人再推广5个铜柚子合伙人升级为银柚子合伙人，可享受：", type(open("cd", "C", "2000")));
		assertEquals("在线付费2000元，升级为银柚子合伙人，可享受：", type(open("c1", "C", "2000")));
		assertEquals("在线付费4000元，升级为金柚子合伙人，可享受：", type(open("de", "D", "4000")));
		assertEquals("在线付费6000元，升级为金柚子合伙人，可享受：", type(open("d1", "C", "6000")));
	}

	private static String type(ShenjiActivity activity) {
		return ((TextView) activity.findViewById(R.id.tv_type)).getText().toString();
	}

}
