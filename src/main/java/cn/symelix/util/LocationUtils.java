/*
 * Keeps the last known coordinates in static fields shared across the process and resolves a
 * device identifier.
 */
package cn.symelix.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 位置与设备号, 拼进贷款等页面的地址
 */
public class LocationUtils {
	/** 最近一次定位的纬度、经度; 还没有定位时为 0 */
	public static double latitude;
	public static double longitude;

	/** 设备号(IMEI); 系统不给时用 ANDROID_ID */
	public static String TelephonyMgr(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// May throw SecurityException when the phone-state permission is missing, or return
			// null; both cases fall through to ANDROID_ID.
			String deviceId = tm.getDeviceId();
			if (deviceId != null) {
				return deviceId;
			}
		} catch (SecurityException e) {
			// 新系统不再给普通应用 IMEI
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
