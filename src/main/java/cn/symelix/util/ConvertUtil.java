/*
 * Writes bytes to a file path, creating any missing parent directories, and reports success as a
 * boolean. It also turns a Bitmap into PNG bytes. Bitmap2File chains the two.
 */
package cn.symelix.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConvertUtil {

	public static boolean byteToFile(byte[] bfile, String dest) throws IOException {
		boolean isSucc = false;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			// dest needs a "/". Without one, lastIndexOf returns -1 and substring throws, which
			// the catch turns into false. Example: "/sdcard/a/b.png" gives the directory
			// "/sdcard/a".
			String dir = dest.substring(0, dest.lastIndexOf("/"));
			File fs = new File(dir);
			if (!fs.exists()) {
				fs.mkdirs();
			}
			File file = new File(dest);
			file.createNewFile();
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bfile);
			// Set only after the write, so any exception before this leaves false. Both streams
			// are closed in finally either way.
			isSucc = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return isSucc;
	}

	public static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static boolean Bitmap2File(Bitmap bm, String fileName) throws IOException {
		return byteToFile(bitmap2Bytes(bm), fileName);
	}

}
