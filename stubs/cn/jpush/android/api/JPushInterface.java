/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which no registry serves:
 * only the extra key under which a push message's alert text reaches the opened Activity.
 */
package cn.jpush.android.api;

public class JPushInterface {
	/** 推送通知的内容 */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
}
