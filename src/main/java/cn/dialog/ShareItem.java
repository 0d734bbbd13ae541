/*
 * Holds one FlipShareView item; FlipShareView reads its package-private fields directly, and a
 * null icon means text only.
 */
package cn.dialog;

import android.graphics.Bitmap;

/**
 * FlipShareView 的一项: 文字、文字颜色、底色、图标
 */
public class ShareItem {
	String title;
	int titleColor;
	int bgColor;
	Bitmap icon;

	public ShareItem(String title, int titleColor, int bgColor, Bitmap icon) {
		this.title = title;
		this.titleColor = titleColor;
		this.bgColor = bgColor;
		this.icon = icon;
	}
}
