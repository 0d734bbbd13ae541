/*
 * Saves and loads image files on external storage, naming each file after the last path segment of
 * its URL, inside FlieUtils.SAVE_REAL_PATH, which is created on demand. saveImage and readImage
 * act only when storage is mounted and the URL is non-null; otherwise they return false or null.
 * delFile walks a tree and deletes its files.
 */
package cn.symelix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SDCardUtils {

    public static boolean saveImage(String url, byte[] bytes) {
        boolean success = false;
        FileOutputStream foStream = null;
        if (isUseable() && url != null) {
            // URLs ending in the same segment share one file, and an existing file is deleted
            // first, so the latest bytes replace it.
            File imageFile = new File(getImageDir(), getFileName(url));
            if (imageFile.exists()) {
                imageFile.delete();
            }
            try {
                foStream = new FileOutputStream(imageFile);
                foStream.write(bytes);
                foStream.flush();
                foStream.close();
                // Only set when write, flush and close all succeed; a failure part way closes the
                // stream in the catch and returns false.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (foStream != null) {
                    try {
                        foStream.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        }
        return success;
    }

    public static boolean isUseable() {
        // Compares with the MEDIA_MOUNTED state, so read-only storage counts as not usable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getImageDir() {
        File file = new File(FlieUtils.SAVE_REAL_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return FlieUtils.SAVE_REAL_PATH;
    }

    public static String getFileName(String url) {
        // Keeps the text after the last slash, e.g. "a/b/c.png" gives "c.png"; with no slash
        // lastIndexOf is -1, so the whole string is kept.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static Bitmap readImage(String url) {
        Bitmap bitmap = null;
        if (isUseable() && url != null) {
            File imageFile = new File(getImageDir(), getFileName(url));
            if (imageFile.exists()) {
                try {
                    // decodeFile returns null for data it cannot decode, so callers get null for a
                    // missing file, bad data or unusable storage alike.
                    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 递归删除文件
     * 
     * @param file
     *            要删除的根目录
     * @return 删除的文件数
     */
    public static int delFile(File file) {
        int fCount = 0;
        // Only plain files are deleted and counted; directories are descended into but left in
        // place.
        if (file.isFile()) {
            file.delete();
            fCount = 1;
        } else {
            File[] files = file.listFiles();
            // listFiles returns null for a path that is neither a file nor a readable directory,
            // such as one that does not exist, giving a count of 0.
            if (files == null) {
                return fCount;
            }
            for (File f : files) {
                //遍历所有文件
                fCount += delFile(f);
            }
        }
        return fCount;
    }
}
