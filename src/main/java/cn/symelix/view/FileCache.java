package cn.symelix.view;

import android.content.Context;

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
		// Without an SD card the directory has no trailing slash, so the name is glued straight
		// onto "files".
		return getCacheDir() + filename;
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
