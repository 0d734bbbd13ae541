package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.symelix.util.BannerUtil;
import cn.symelix.util.Constants;
import cn.symelix.view.ImageCycleViews;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BannerUtilTest extends AppTestCase {
	private DailiActivity host;
	private ImageCycleViews banner;

	/** Puts an ImageCycleViews on a screen and lets BannerUtil fill it from the server. */
	private ViewPager loadBanners() {
		host = Robolectric.buildActivity(DailiActivity.class).setup().get();
		banner = new ImageCycleViews(host, null);
		host.setContentView(banner);
		new BannerUtil(banner, host.getSharedPreferences("pos", Context.MODE_PRIVATE), host).getInstance();
		final ViewPager pager = (ViewPager) banner.getChildAt(0);
		// Either outcome ends the wait: an adapter when banners arrived, a toast when loading
		// failed. Waiting only for the adapter would fail the test after 10 s on the failure path.
		await(() -> pager.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
		return pager;
	}

	@Test
	public void bannersFromTheServerCycle() {
		ViewPager pager = loadBanners();
		assertEquals(3, pager.getAdapter().getCount());
		final ImageView first = (ImageView) pager.getChildAt(0);
		// Images load after the adapter is set, so this waits for the first page's bitmap at the
		// 360-pixel width the test expects.
		await(() -> first.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 360);
		// Three seconds of looper time is expected to advance the pager exactly one page, from 0
		// to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aTapGoesWhereActionsPathSays() {
		// The log-in stores the merchant and login IDs that show up in the expected URLs below.
		login("13800000001", "123456");
		String ext = Constants.server_host + "extSysLogin.do?agentId=A0001&merId=M0001&extSysId=";
		String[][] cases = {
				{ "page/notice.html", WebViewActivity.class.getName(), Constants.server_host + "page/notice.html" },
				{ "located", WebViewAct.class.getName(), ext + "0017" },
				{ "cp", WebcpViewActivity.class.getName(), ext + "0032" },
				{ "apply", WebViewMoreActivity2.class.getName(), ext + "0035" },
				{ "share", WebViewMoretwoActivity.class.getName(), Constants.server_host
						+ "createtgqrcode.do?agentId=A0001&merId=M0001&loginId=13800000001&appId=0001" },
				{ "balance", Statistics_Activity.class.getName(), null },
				{ "other", null, null } };
		for (String[] c : cases) {
			Intent next = tap(c[0]);
			// The path is passed as the assertion message so a failing row names itself; a null
			// expected class means the tap must open nothing.
			assertEquals(c[0], c[1], next == null ? null : next.getComponent().getClassName());
			assertEquals(c[0], c[2], next == null ? null : next.getStringExtra("url"));
		}
	}

	/** Serves one banner with the actionsPath, taps it, returns the screen it opened. */
	private Intent tap(String actionsPath) {
		JsonObject row = server.data.getAsJsonArray("banners").get(0).getAsJsonObject().deepCopy();
		row.addProperty("actionsPath", actionsPath);
		JsonArray one = new JsonArray();
		one.add(row);
		server.data.add("banners", one);
		ViewPager pager = loadBanners();
		// Drains every queued start, including the log-in's and earlier rows', so the intent
		// returned is the one this tap caused.
		while (shadowOf(host).getNextStartedActivity() != null) {
			// 先取走之前打开的界面
		}
		pager.getChildAt(0).performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void noNetworkAndServerDown() {
		ViewPager pager = loadBanners();
		// With no active network the tap must toast instead of opening a screen.
		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pager.getChildAt(0).performClick();
		assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());

		// Reset so the later toast check cannot pass on the toast left by the tap above.
		ShadowToast.reset();
		stopServer();
		// With the server stopped the load fails: the pager gets no adapter and a different toast
		// is shown.
		assertNull(loadBanners().getAdapter());
		assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
