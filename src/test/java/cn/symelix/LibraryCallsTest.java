package cn.symelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import cn.symelix.util.ConvertUtil;
import cn.symelix.util.ImageAsyncTask1;
import cn.symelix.util.ImageUtils;
import cn.symelix.util.SDCardUtils;
import cn.symelix.view.FileCache;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class LibraryCallsTest extends AppTestCase {

	@Test
	public void downloadedImageIsSavedAndReadBack() {
		// Reported as mounted so the helpers write to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		final ImageAsyncTask1 task = new ImageAsyncTask1(context, "7", null);
		task.execute(server.host() + "banner/2.png");
		// The file is written by the task itself, so the wait is for its FINISHED status.
		await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		// The name "7" given to the task becomes the file 7.png; the served image is expected 360
		// pixels wide.
		assertEquals(360, SDCardUtils.readImage("7.png").getWidth());
		// delFile returns 1 for the single file removed, which also leaves nothing behind for
		// later tests.
		assertEquals(1, SDCardUtils.delFile(new File(SDCardUtils.getImageDir(), "7.png")));
	}

	@Test
	public void bitmapWrittenToTheFileCacheAndReadBack() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileCache cache = new FileCache(RuntimeEnvironment.getApplication());
		assertTrue(new File(cache.getCacheDir()).isDirectory());
		// The URL only derives a file path; nothing is fetched from it.
		String path = cache.getSavePath("http://127.0.0.1/banner/1.png");
		assertTrue(ConvertUtil.Bitmap2File(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), path));
		assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
		// Only a floor of 2048 is checked, as the value depends on the runtime.
		assertTrue(ImageUtils.getMaxHeight() >= 2048);
	}
}
