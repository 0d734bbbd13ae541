/*
 * Writes a bitmap as a PNG under a pictures subfolder, then asks the media scanner to index the
 * new file so gallery apps can list it.
 */
package cn.symelix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到相册目录
 */
public class FlieUtils {
	/** 保存图片的目录(系统相册目录下) */
	public static String SAVE_REAL_PATH = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/symelix/";

	/**
	 * 以 PNG 保存图片, subDir 为 SAVE_REAL_PATH 下的子目录("" 即本目录), 并通知相册扫描
	 */
	public static void saveFile(Bitmap bm, String fileName, String subDir, Context context) throws IOException {
		File dir = new File(SAVE_REAL_PATH + subDir);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, fileName);
		FileOutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closed in finally so the stream is released even if compress or flush throws; a file
			// with the same name is overwritten.
			out.close();
		}
		MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() },
				new String[] { "image/png" }, null);
	}
}
