package cn.symelix.view;

import android.content.Context;

import java.io.File;

import cn.symelix.util.CommUtil;

public class FileCache extends AbstractFileCache
{
	public FileCache(Context context)
	{
		super(context);
	}

	// 获取一个文件的缓存路径
	@Override
	public String getSavePath(String filePath)
	{
		// The file name is the path's hash code, so different paths with the same hash map to one
		// cache file.
		String filename = String.valueOf(filePath.hashCode());
		// File puts one separator between the directory, with or without its trailing slash, and
		// the name.
		return new File(getCacheDir(), filename).getPath();
	}

	@Override
	public String getCacheDir()
	{
		// 有SD卡时路径以"/"结尾，否则不带
		String up_cache_path = null;
		if (CommUtil.hasSDCard())
			up_cache_path = CommUtil.getRootFilePath() + "cn.baijia/files/";
		else
			up_cache_path = CommUtil.getRootFilePath() + "cn.baijia/files";
		return up_cache_path;
	}
}
