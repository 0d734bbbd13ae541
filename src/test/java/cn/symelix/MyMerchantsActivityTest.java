/*
 * Opens MyMerchantsActivity after login and checks the direct and indirect counts per level and
 * the total. It also checks that the five level rows each start MerListActivity with nexttype A to
 * E in order. Without a session, it checks the reason toast and the zero counts.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyMerchantsActivityTest extends AppTestCase {

	private static String text(MyMerchantsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void countsPerLevelAndEachLevelOpensItsList() {
		login("13800000001", "123456");
		final MyMerchantsActivity activity = Robolectric.buildActivity(MyMerchantsActivity.class).setup().get();
		// merchantNumber starts at 0, so any other text means the response has been shown.
		await(() -> !"0".equals(text(activity, R.id.merchantNumber)));
		// 张三's direct referrals: 14 A, 1 B, 1 C; through 王五 (B): 1 A, 1 D
		int[] ids = { R.id.textView2, R.id.textView3, R.id.textView21, R.id.textView31, R.id.textView22,
				R.id.textView32, R.id.textView45, R.id.textView44, R.id.textView453, R.id.textView443 };
		String[] texts = { "直接14人", "间接1人", "直接1人", "间接0人", "直接1人", "间接0人", "直接0人", "间接1人", "直接0人", "间接0人" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], text(activity, ids[i]));
		}
		// 18 is the sum of all counts above: 14 + 1 + 1 + 0 + 1 + 0 + 0 + 1 + 0 + 0.
		assertEquals("18", text(activity, R.id.merchantNumber));

		int[] rows = { R.id.viewyg, R.id.viewdz, R.id.viewlb, R.id.viewlb12, R.id.viewlb123 };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			Intent list = shadowOf(activity).getNextStartedActivity();
			assertEquals(MerListActivity.class.getName(), list.getComponent().getClassName());
			// Row i maps to the letter at position i of ABCDE.
			assertEquals("ABCDE".substring(i, i + 1), list.getStringExtra("nexttype"));
		}
	}

	@Test
	public void withoutSessionTheReasonIsShown() {
		final MyMerchantsActivity activity = Robolectric.buildActivity(MyMerchantsActivity.class).setup().get();
		await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		// The counts keep their zero text when the request fails.
		assertEquals("直接0人", text(activity, R.id.textView2));
		assertEquals("0", text(activity, R.id.merchantNumber));
	}
}
