package cn.galdatix.view;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 图片浏览View引擎接口
 */
public interface ImageBrowseView {

	/**
	 * 初始化ImageBrowse
	 * @param imagePathList 图片路径集合
	 * @param selection 整型 传进来的是图片的位置  默认位置为seletion
	 */
	public void setImageBrowse(List<String> imagePathList, int selection);

	/**
	 * 获取上下文内容
	 * @return 上下文
	 */
	public Context getMyContext();

	/**
	 * 获取传进入的数据
	 * @return 数据
	 */
	public Intent getDataIntent();
}
