/*
 * Abstract base whose constructor does the only concrete work: it prepares the directory before
 * any path is asked for.
 */
package cn.symelix.view;

import android.content.Context;

import java.io.File;

/**
 * 文件缓存: 子类给出缓存目录和每个文件的缓存路径; 创建时建好缓存目录
 */
public abstract class AbstractFileCache {

	public AbstractFileCache(Context context) {
		// Runs before subclass fields are initialised, so getCacheDir must not rely on them.
		File dir = new File(getCacheDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** 一个文件的缓存路径 */
	public abstract String getSavePath(String filePath);

	/** 缓存目录 */
	public abstract String getCacheDir();
}
