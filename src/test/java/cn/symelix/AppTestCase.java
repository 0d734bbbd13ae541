package cn.symelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.symelix.http.HttpRequest;
import cn.symelix.util.Constants;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * Base of the app's tests: a fresh server stand-in per test, the app pointed at it, no cookies left.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StandInServer server;

	@Before
	public void startServer() throws IOException {
		// Each test gets a new server, so data a test changes through server.data never reaches
		// the next test.
		server = StandInServer.start(0);
		// Must be set before any screen is built, because the app builds its request URLs from
		// Constants.server_host.
		Constants.server_host = server.host();
		// The HTTP client is static and keeps cookies across tests; clearing them stops a session
		// from an earlier login carrying over.
		HttpRequest.httpClient.getCookieStore().clear();
	}

	/** Lets the test's requests finish on this test's looper, not on the next test's. */
	@After
	public void finishRequests() throws InterruptedException {
		// Requests must drain before the server stops; otherwise they would fail as network errors
		// and their toasts would land in the next test.
		awaitRequests();
		stopServer();
	}

	/** Runs the main looper until no AsyncTask is running or queued, 10 s at most. */
	protected static void awaitRequests() throws InterruptedException {
		// The cast gives access to the active count and the queue, which the loop polls.
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		// Needs 10 quiet polls in a row, about 200 ms. A result posted to the looper may start
		// another task, so any busy poll resets the count to 0.
		for (int quiet = 0; quiet < 10 && System.currentTimeMillis() < end;
				quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0) {
			// Runs onPostExecute of finished tasks, which may queue new ones.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Stops the stand-in: later requests fail as with no network. */
	public void stopServer() {
		// Tests may stop the server themselves; the @After call then does nothing.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Logs in through LoginActivity as a user would; returns once the log-in screen has closed. */
	protected LoginActivity login(String loginId, String password) {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_edit_user_name)).setText(loginId);
		((EditText) activity.findViewById(R.id.login_edit_user_pwd)).setText(password);
		activity.findViewById(R.id.login_btn_login).performClick();
		// Fails after 10 s if the log-in is refused, since a refused log-in keeps the screen open.
		await(() -> activity.isFinishing());
		return activity;
	}

	/** Runs the main looper (and so the AsyncTasks' results) until the condition holds, 10 s at most. */
	protected static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked after idling, so results already posted by finished tasks count.
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Wrapped so that await declares no checked exception and callers need no throws
				// clause.
				throw new IllegalStateException(e);
			}
		}
	}

	/** A finger drag of dy pixels across the pull-to-refresh layout. */
	protected static void drag(View layout, float dy) {
		// All events share this down time; event times step 10 ms per move and end at 50 ms.
		long t = SystemClock.uptimeMillis();
		// Starts at the view's centre, so the view must have been laid out.
		float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four equal steps; dy = 200 moves to y+50, y+100, y+150, y+200.
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Lets a second of animations run. */
	protected static void settle() {
		// Advances the looper clock, so delayed posts due within the second also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Taps the button that opens the agreement sheet, ticks it (or not) and submits it; returns the sheet. */
	protected static Dialog agree(View opener, boolean tick) {
		opener.performClick();
		// The latest dialog is the sheet the click just opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.checkBox1)).setChecked(tick);
		dialog.findViewById(R.id.btn_tx).performClick();
		return dialog;
	}
}
