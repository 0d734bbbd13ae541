/*
 * Holds one row of NineGridTestAdapter. Text fields go through getters and setters, while image
 * URLs go into the public urlList. urListCount is stored apart from the list, and the adapter
 * loops by that count, so it must be kept no larger than urlList.size().
 */
package cn.galdatix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销圈列表的一行：文章标题、日期、时间、阅读数与图片地址（最多九张）
 */
public class NineGridTestModel {
	/**
	 * Created empty with each model; callers add to it directly.
	 */
	public List<String> urlList = new ArrayList<String>();
	public String file_path;
	private int urListCount;
	private String urlContent;
	private String artiCount;
	private String month;
	private String day;
	private String times;

	public int getUrListCount() {
		return urListCount;
	}

	public void setUrListCount(int urListCount) {
		this.urListCount = urListCount;
	}

	public String getUrlContent() {
		return urlContent;
	}

	public void setUrlContent(String urlContent) {
		this.urlContent = urlContent;
	}

	public String getArtiCount() {
		return artiCount;
	}

	public void setArtiCount(String artiCount) {
		this.artiCount = artiCount;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
