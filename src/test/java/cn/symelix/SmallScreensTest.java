/*
 * Drives four small screens under Robolectric and checks what each shows and what its taps
 * produce: toasts, clipboard contents and started activities. The level screen is rebuilt once for
 * each merchant type written into the "pos" preferences. The last of those instances is then used
 * for the share button, first with no WeChat package and then with one registered in the shadow
 * package manager. The other tests check the support screen's dial, copy and chat actions, the
 * credit-card links into WebViewActivity, and the share sheet opened through DialogShow1.
 */
package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.symelix.view.DialogShow1;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SmallScreensTest extends AppTestCase {

	/**
	 * Writes merType into the "pos" preferences with commit, so the value is stored before the
	 * next activity is built and reads it.
	 */
	private static void pos(String merType) {
		RuntimeEnvironment.getApplication().getSharedPreferences("pos", Context.MODE_PRIVATE).edit()
				.putString("merType", merType).commit();
	}

	/**
	 * Reads a TextView's current text by id; any other kind of view at that id throws
	 * ClassCastException.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void weixinLevelsAndInviteShare() {
		// Each row holds merType, the expected level name, the expected hint, and the three star
		// visibilities joined by spaces. 0 is View.VISIBLE and 4 is View.INVISIBLE, so "0 0 4"
		// means the first two stars show and the third is hidden.
		String[][] cases = { { "A", "员工", "继续加油哦，分享即赚，快速升级", "0 4 4" },
				{ "B", "店长", "继续加油哦，分享即赚，快速升级", "0 0 4" }, { "C", "老板", "恭喜您 您已经是最高等级", "0 0 0" } };
		// Declared outside the loop so the share checks after it run on the screen built for the
		// last case, merType C.
		WeixinActivity activity = null;
		for (String[] c : cases) {
			pos(c[0]);
			activity = Robolectric.buildActivity(WeixinActivity.class).setup().get();
			assertEquals(c[1], text(activity, R.id.tv_type_name));
			assertEquals(c[2], text(activity, R.id.textView1));
			assertEquals(c[3], activity.findViewById(R.id.iv_xx1).getVisibility() + " "
					+ activity.findViewById(R.id.iv_xx2).getVisibility() + " "
					+ activity.findViewById(R.id.iv_xx3).getVisibility());
		}
		activity.findViewById(R.id.btn_fuzhi).performClick();
		assertEquals("微信唤醒中...", ShadowToast.getTextOfLatestToast());
		// The not-installed toast follows the waking toast, so it is awaited instead of asserted
		// at once.
		await(() -> "您的手机未安装微信，请安装……".equals(ShadowToast.getTextOfLatestToast()));

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering a package named com.tencent.mm makes the same tap take the installed branch
		// and end in the success toast.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		activity.findViewById(R.id.btn_fuzhi).performClick();
		await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void kefuPhoneCopyAndChat() {
		login("13800000001", "123456");
		KefuActivity activity = Robolectric.buildActivity(KefuActivity.class).setup().get();
		activity.findViewById(R.id.imageView1).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008008800", dial.getDataString());

		activity.findViewById(R.id.imageView2).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals("support_wechat01", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString());

		activity.findViewById(R.id.ImageView01).performClick();
		// The chat screen is started only after the main looper has advanced one second; without
		// this idle, getNextStartedActivity would return null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
		// The login phone 13800000001 arrives split into 3-4-4 groups as 138-0000-0001.
		assertEquals("138-0000-0001", chat.getStringExtra("customizedId"));
		assertEquals("张三", ((HashMap<?, ?>) chat.getSerializableExtra("clientInfo")).get("name"));
	}

	@Test
	public void creditCardBankLinks() {
		XinYongKaBanLiActivity activity = Robolectric.buildActivity(XinYongKaBanLiActivity.class).setup().get();
		int[] ids = { R.id.yzqbb_xinyongka_banli_minsheng, R.id.yzqbb_xinyongka_banli_pufa,
				R.id.yzqbb_xinyongka_banli_xingye };
		String[] titles = { "民生信用卡办理", "浦发信用卡办理", "兴业信用卡办理" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(titles[i], page.getStringExtra("title"));
			// Only the scheme prefix of each link is checked, not the full address.
			assertTrue(page.getStringExtra("url").startsWith("http"));
		}
	}

	@Test
	public void dialogShow1ShareSheet() {
		WeixinActivity host = Robolectric.buildActivity(WeixinActivity.class).setup().get();
		DialogShow1.getIntDialog(host, host.getSharedPreferences("pos", Context.MODE_PRIVATE));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		// The QR-code share option is hidden in this sheet.
		assertEquals(View.GONE, sheet.findViewById(R.id.share_ewm_layout).getVisibility());

		sheet.findViewById(R.id.share_wechat_layout).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// Clearing the toast means the next assertion passes only if the second tap raises its own
		// failure toast.
		ShadowToast.reset();
		sheet.findViewById(R.id.share_wxfriend_layout).performClick();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		sheet.findViewById(R.id.share_qq_layout).performClick();
		// The started intent wraps the share intent in its EXTRA_INTENT extra, and the shared text
		// is read from that inner intent.
		Intent qq = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("全部都是员工内部信用卡办理通道，下卡成功率达70%  http://promo.example/incre/pageEntry.do",
				qq.getStringExtra(Intent.EXTRA_TEXT));
		sheet.findViewById(R.id.txt_cancel).performClick();
		// Cancel dismisses the sheet.
		assertFalse(sheet.isShowing());
	}
}
