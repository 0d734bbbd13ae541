/*
 * Starts a local test server with port 0, points Constants.server_host at it, and launches the
 * activity that the package manager reports as the launch entry. After the main looper idles, it
 * walks the decor view depth first to print the visible texts. It then draws the same view into an
 * ARGB bitmap, writes that bitmap as a PNG and stops the server.
 */
package cn.symelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.symelix.util.Constants;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The start (README): brings up the server stand-in, launches the app's launcher activity under
 * Robolectric, prints the texts on its screen and writes a PNG of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(0);
		// Set before the activity is built so the app uses this host from setup onward.
		Constants.server_host = server.host();
		System.out.println("server stand-in at " + server.host());

		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the launch intent rather than a fixed name, and that intent is
		// passed in so the activity sees the same action and categories as a real launch.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs any work posted during setup so the screen has settled before its texts are read.
		ShadowLooper.idleMainLooper();
		System.out.println("screen " + activity.getClass().getSimpleName() + ":");
		View root = activity.getWindow().getDecorView();
		printTexts(root);

		// Uses the decor view's laid-out size; the NATIVE graphics mode lets draw render real
		// pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The output path can be overridden with the start.png system property.
		String png = System.getProperty("start.png", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture of the screen: " + png);
		server.stop();
	}

	/**
	 * Any view that is not VISIBLE is skipped together with its whole subtree, so texts inside
	 * hidden or gone containers are not printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty text falls back to the hint in parentheses; a field with neither prints
			// nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (!shown.isEmpty()) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
