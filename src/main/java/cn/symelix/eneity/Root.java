/*
 * Read-only view of the image-query answer: with no setters, its fields stay null unless a
 * reflective parser fills them.
 */
package cn.symelix.eneity;

import java.util.List;

/**
 * queryClientImg 的应答(Gson)
 */
public class Root {
	private String respCode;
	private String respDesc;
	private List<ImageInfo> imageInfo;

	public String getRespCode() {
		return respCode;
	}

	public String getRespDesc() {
		return respDesc;
	}

	public List<ImageInfo> getImageInfo() {
		return imageInfo;
	}
}
