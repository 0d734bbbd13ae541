/*
 * Mutable banner bean with a getter and setter for each of four fields; every field is a string
 * except the time.
 */
package cn.symelix.eneity;

/**
 * 轮播图: 编号、时间、图片地址、点击去处(网址或关键字)
 */
public class ImageInfo {
	private String imgId;
	/**
	 * The only int field, so it is 0 when never set.
	 */
	private int imgTime;
	private String imgPath;
	private String actionsPath;

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public int getImgTime() {
		return imgTime;
	}

	public void setImgTime(int imgTime) {
		this.imgTime = imgTime;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getActionsPath() {
		return actionsPath;
	}

	public void setActionsPath(String actionsPath) {
		this.actionsPath = actionsPath;
	}
}
