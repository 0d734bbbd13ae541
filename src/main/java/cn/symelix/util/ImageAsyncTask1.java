/*
 * Downloads the image at a URL in the background, saves the bytes through SDCardUtils as imgId
 * plus ".png", then shows the same URL in the ImageView through Universal Image Loader. That
 * loader uses shared options that cache in memory and on disk.
 */
package cn.symelix.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageAsyncTask1 extends AsyncTask<String, Void, String> {

	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	private Context context;
	private String imgId;
	private ImageView iv;
	String iamgeString = null;

	public ImageAsyncTask1(Context context, String imgId, ImageView iv) {
		this.context = context;
		this.imgId = imgId;
		this.iv = iv;
	}

	@Override
	protected String doInBackground(String... params) {
		// Only the first argument passed to execute is used, as the image URL.
		iamgeString = params[0];
		byte[] buffer = HttpUtils.getData(iamgeString);
		SDCardUtils.saveImage(imgId + ".png", buffer);
		return iamgeString;

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// With a null view the file is still saved, only the display is skipped.
		if (iv != null) {
			ImageLoader.getInstance().displayImage(result, iv, mOptions);
		}
	}

}
