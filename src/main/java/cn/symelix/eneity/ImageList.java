/*
 * Holds the list of carousel image entries from the image query; the field stays null until its
 * setter runs.
 */
package cn.symelix.eneity;

import java.util.ArrayList;

/**
 * 轮播图列表(queryClientImg 的应答)
 */
public class ImageList {
	private ArrayList<ImageInfo> imageInfo;

	public ArrayList<ImageInfo> getImageInfo() {
		return imageInfo;
	}

	public void setImageInfo(ArrayList<ImageInfo> imageInfo) {
		this.imageInfo = imageInfo;
	}
}
